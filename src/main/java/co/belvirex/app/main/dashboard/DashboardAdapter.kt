/*
 * Turns the dashboard's settings blocks into rows, each built by the view holder that matches its
 * block type. A block type's int value serves as the row's view type, and onCreateViewHolder maps
 * it back through DashboardBlockType.fromValue. Video rows keep their playback state in a map
 * keyed by adapter position. The state is saved by pause when a row detaches and handed to resume
 * when it attaches again.
 */
package co.belvirex.app.main.dashboard

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardBannerViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardSearchBarViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardVideoViewHolder
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCard.DashboardSingleCollectionCardViewHolder
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel.DashboardSingleCollectionCarouselViewHolder
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.utils.helpers.DashboardBlockType
import co.belvirex.base.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager

/**
 * One row per settings block, of the block's type. A video row is paused as it leaves the screen
 * and resumed, at the same position and frame, as it comes back.
 */
class DashboardAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<BlockViewHolder>() {

    /**
     * Replacing the list redraws every row, since only a full data-set change is reported.
     */
    var items: List<SettingsBlock> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Maps an adapter position to the pair returned by pause: a playback position and an optional
     * frame bitmap.
     */
    private val videoPositions = mutableMapOf<Int, Pair<Int, Bitmap?>>()

    /**
     * Every block must carry a type; its value doubles as the view type, so each block type gets
     * its own holder class.
     */
    override fun getItemViewType(position: Int) = items[position].type!!.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockViewHolder =
        when (DashboardBlockType.fromValue(viewType)) {
            DashboardBlockType.BANNER -> DashboardBannerViewHolder(glideManager, itemsClickListener, parent)
            DashboardBlockType.SEARCH_BAR -> DashboardSearchBarViewHolder(itemsClickListener, parent)
            DashboardBlockType.VIDEO -> DashboardVideoViewHolder(itemsClickListener, parent)
            DashboardBlockType.SINGLE_COLLECTION_CARD -> DashboardSingleCollectionCardViewHolder(glideManager, itemsClickListener, parent)
            DashboardBlockType.SINGLE_COLLECTION_CAROUSEL -> DashboardSingleCollectionCarouselViewHolder(glideManager, itemsClickListener, parent)
        }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
        // Assigning block runs the holder's onBlockChange, so that setter does all the binding.
        holder.block = items[position]
    }

    override fun onViewAttachedToWindow(holder: BlockViewHolder) {
        if (holder is DashboardVideoViewHolder) {
            // A video row seen for the first time starts at 0 with no frame.
            holder.resume(videoPositions[holder.adapterPosition] ?: (0 to null))
        }
    }

    override fun onViewDetachedFromWindow(holder: BlockViewHolder) {
        if (holder is DashboardVideoViewHolder) {
            // Whatever pause returns is kept for the next attach at this position.
            videoPositions[holder.adapterPosition] = holder.pause()
        }
    }
}
