/*
 * Plays a block's video in a loop through a caching proxy and keeps its place across pause and
 * resume. pause stops playback, clears the prepared listener and returns the current position with
 * a bitmap grabbed at that position. resume takes such a pair and shows the bitmap as a
 * placeholder. Once the video is prepared, it seeks to the saved position, starts when the seek
 * completes and hides the placeholder when the first frame renders.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import co.belvirex.app.main.R
import co.belvirex.app.main.utils.extensions.setupClick
import co.belvirex.app.main.utils.helpers.VideoCacheHelper
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.utils.extensions.gone
import co.belvirex.base.utils.extensions.setMultiplier
import co.belvirex.base.utils.extensions.visible
import co.belvirex.base.utils.listeners.ItemsClickListener

import kotlinx.android.synthetic.main.item_dashboard_video.view.*

class DashboardVideoViewHolder(
        val itemsClickListener: ItemsClickListener,
        parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_video) {

    override fun onBlockChange(block: SettingsBlock) {
        itemView.setupVideo(block)
        setupClick(itemsClickListener, block)
    }

    private fun View.setupVideo(block: SettingsBlock) {
        videoView.setMultiplier(block.multiplier ?: 1f)
        // Playback uses the cache proxy URL rather than the raw source; with no videoSource no
        // path is set.
        block.videoSource?.let { url ->
            videoView.setVideoPath(VideoCacheHelper.getProxy(context).getProxyUrl(url))
        }
    }

    fun resume(positionWithFrame: Pair<Int, Bitmap?>) {
        val (position, frame) = positionWithFrame
        frame?.let {
            itemView.videoPlaceholder.setImageBitmap(frame)
        }

        // Runs only once the video is prepared; pause removes it so a paused holder does not
        // restart itself.
        itemView.videoView.setOnPreparedListener { player: MediaPlayer ->
            itemView.videoPlaceholder.visible()
            // The placeholder covers the video surface until the player reports that rendering has
            // started.
            player.setOnInfoListener { _: MediaPlayer, what: Int, _: Int ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    itemView.videoPlaceholder.gone()
                    return@setOnInfoListener true
                }
                return@setOnInfoListener false
            }

            // Starting only after the seek keeps playback from beginning at zero before jumping to
            // the saved position.
            player.setOnSeekCompleteListener {
                itemView.videoView.start()
            }
            player.isLooping = true
            itemView.videoView.seekTo(position)
        }
    }

    fun pause(): Pair<Int, Bitmap?> {
        itemView.videoView.pause()
        itemView.videoView.setOnPreparedListener(null)
        // Read after pausing, in milliseconds, so it matches the point where playback stopped.
        val position = itemView.videoView.currentPosition
        return position to getFrame(position, itemView.context)
    }

    private fun getFrame(position: Int, context: Context): Bitmap? {
        var selectedFrame: Bitmap? = null
        // Grabs the frame from the same proxy URL used for playback; with no block or videoSource
        // the result is null.
        block?.videoSource?.let { videoSource ->
            val proxyUrl = VideoCacheHelper.getProxy(context).getProxyUrl(videoSource)

            val retriever = MediaMetadataRetriever()
            // The retriever is released in finally, so it is freed whether or not a frame was
            // read.
            try {
                retriever.setDataSource(context, Uri.parse(proxyUrl))

                // getFrameAtTime expects microseconds, so 2500 ms becomes 2,500,000; Long
                // arithmetic avoids Int overflow past about 35.8 minutes.
                selectedFrame = retriever.getFrameAtTime(position * 1000L)
            } catch (e: Exception) {
                // no frame could be read; the placeholder stays as it is
            } finally { retriever.release() }
        }
        return selectedFrame
    }
}
