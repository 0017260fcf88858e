/*
 * Exercises single screens: the dashboard's video block pausing and resuming, a collection's
 * product grid, search results and the web page activity. Each test builds its activity with
 * Robolectric and the intent extras the app passes. Most tests run the launcher first so that the
 * configuration and processed blocks exist. The video test supplies frames through
 * ShadowMediaMetadataRetriever and captures the player's listeners with a MediaPlayer subclass, so
 * it can fire the prepare, seek and render-start callbacks itself.
 */
package co.belvirex.app.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import co.belvirex.app.TestStart
import co.belvirex.app.collection.CollectionActivity
import co.belvirex.app.main.dashboard.viewholders.DashboardVideoViewHolder
import co.belvirex.app.main.search.SearchActivity
import co.belvirex.base.utils.BelvirexConfiguration
import io.ckl.webview.WebViewActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ScreensTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Returns one TextView per laid-out child, found by id, so only children already laid out are
     * included.
     */
    private fun texts(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id) }

    @Test
    fun videoPausesAndResumesAtItsPositionAndFrame() {
        val main = Robolectric.buildActivity(MainActivity::class.java, TestStart.startApp()).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        TestStart.idleUntil { list.childCount == 5 }
        val holder = list.getChildViewHolder(list.getChildAt(2)) as DashboardVideoViewHolder
        val video = holder.itemView.findViewById<VideoView>(R.id.videoView)
        val proxyUrl = shadowOf(video).videoPath
        // The video path must be a proxy url: a local port, then the video's own url
        // percent-encoded as the path.
        assertTrue(proxyUrl, proxyUrl.matches(Regex("http://127.0.0.1:\\d+/http%3A%2F%2F127.0.0.1%3A1337%2Fstatic%2Fvideo.mp4")))
        // A red frame is registered at 2,500,000 µs (2500 ms) and a blank one at 2,500 µs. Pausing
        // at 2500 ms must return the red frame, which shows the frame is looked up by the position
        // in microseconds.
        val frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        ShadowMediaMetadataRetriever.addFrame(context, Uri.parse(proxyUrl), 2_500_000L, frame)
        ShadowMediaMetadataRetriever.addFrame(context, Uri.parse(proxyUrl), 2_500L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))

        video.seekTo(2500)
        // pause gives back the current position in milliseconds and the frame at that point, and
        // it leaves the VideoView paused.
        val (position, pausedFrame) = holder.pause()
        assertEquals(2500, position)
        assertTrue(pausedFrame!!.sameAs(frame))
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).currentVideoState)

        // Seeking to 0 first means a later position of 2500 can only come from the pair passed to
        // resume. The saved frame is shown as the placeholder in the meantime.
        video.seekTo(0)
        holder.resume(2500 to frame)
        val placeholder = holder.itemView.findViewById<ImageView>(R.id.videoPlaceholder)
        assertSame(frame, (placeholder.drawable as BitmapDrawable).bitmap)
        var seekComplete: MediaPlayer.OnSeekCompleteListener? = null
        var info: MediaPlayer.OnInfoListener? = null
        // Captures the listeners the holder sets on the player, so the test can call them itself.
        val player = object : MediaPlayer() {
            override fun setOnSeekCompleteListener(listener: OnSeekCompleteListener?) { seekComplete = listener }
            override fun setOnInfoListener(listener: OnInfoListener?) { info = listener }
        }
        // On prepare the holder seeks to the saved 2500 and turns looping on, but the placeholder
        // stays visible.
        shadowOf(video).onPreparedListener.onPrepared(player)
        assertEquals(2500, video.currentPosition)
        assertTrue(player.isLooping)
        assertEquals(View.VISIBLE, placeholder.visibility)
        // Playback starts only after the seek completes. The placeholder hides only when the first
        // video frame renders.
        seekComplete!!.onSeekComplete(player)
        assertEquals(ShadowVideoView.START, shadowOf(video).currentVideoState)
        info!!.onInfo(player, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        assertEquals(View.GONE, placeholder.visibility)
    }

    @Test
    fun collectionShowsItsProductsTwoPerRow() {
        TestStart.startApp()
        // The fourth processed block is the single-collection card, and it holds exactly one
        // collection.
        val collection = BelvirexConfiguration.processedBlocks!![3].collectionsObjects.single()
        val activity = Robolectric.buildActivity(CollectionActivity::class.java,
            Intent(context, CollectionActivity::class.java).putExtra("collection", collection)).setup().get()
        val list = activity.findViewById<RecyclerView>(co.belvirex.app.R.id.recyclerView)
        assertEquals(listOf("Linen Beach Shirt", "Straw Sun Hat", "Canvas Tote Bag"), texts(list, R.id.itemName).map { it.text })
        assertEquals(listOf("$29.99", "$19.99", "$24.50"), texts(list, R.id.itemPrice).map { it.text })
        assertEquals("$39.99", texts(list, R.id.itemPriceCompareAt)[0].text)
        // Only the first product shows a compare-at price ($39.99 against $29.99), and only the
        // third is marked sold out.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), texts(list, R.id.itemPriceCompareAt).map { it.visibility })
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), texts(list, R.id.soldOut).map { it.visibility })
        // Equal tops show that the first two items share a row.
        assertEquals(list.getChildAt(0).top, list.getChildAt(1).top)
        list.getChildAt(1).performClick()
        assertEquals("straw-sun-hat", (shadowOf(activity).nextStartedActivity.getSerializableExtra("product") as com.shopify.buy3.Storefront.Product).handle)
    }

    @Test
    fun searchShowsHintAndResultsAndOpensByHandle() {
        TestStart.startApp()
        val activity = Robolectric.buildActivity(SearchActivity::class.java,
            Intent(context, SearchActivity::class.java).putExtra("hint", "Search products")).setup().get()
        val editText = activity.findViewById<EditText>(R.id.editText)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("Search products", editText.hint)
        editText.setText("sun")
        // Typing "sun" runs the search, and the test waits until its two results are laid out.
        TestStart.idleUntil { list.childCount == 2 }
        assertEquals(listOf("Straw Sun Hat", "Polarized Sunglasses"), texts(list, R.id.resultTitle).map { it.text })
        list.getChildAt(0).performClick()
        // A search result opens details by handle alone, in the product_handle extra.
        assertEquals("straw-sun-hat", shadowOf(activity).nextStartedActivity.getStringExtra("product_handle"))

        editText.setText("umbrella")
        // A query that matches nothing shows the empty text and leaves no rows.
        TestStart.idleUntil { activity.findViewById<View>(R.id.emptyText).visibility == View.VISIBLE }
        assertEquals(0, list.childCount)
    }

    @Test
    fun webPageLoadsItsUrlUnderItsTitle() {
        val intent = Intent(context, WebViewActivity::class.java).putExtra("url", "http://127.0.0.1:1337/pages/about").putExtra("title", "About")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("About", activity.title)
        // The WebView is the content view's first child. Its last loaded url must be the url
        // extra.
        assertEquals("http://127.0.0.1:1337/pages/about", shadowOf(activity.window.decorView.findViewById<View>(android.R.id.content)
            .let { (it as android.view.ViewGroup).getChildAt(0) as WebView }).lastLoadedUrl)
    }
}
