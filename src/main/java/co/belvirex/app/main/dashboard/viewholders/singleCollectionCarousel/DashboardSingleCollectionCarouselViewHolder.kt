/*
 * Renders a dashboard block as a titled horizontal list of the first collection's products, with
 * both products and the View all action wired to the shared click listener. Each bind builds a
 * fresh carousel adapter. When the block has no collection, every bound piece is cleared instead.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.utils.extensions.getProductsItems
import co.belvirex.base.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager

class DashboardSingleCollectionCarouselViewHolder(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_single_collection_carousel) {

    override fun onBlockChange(block: SettingsBlock) {
        val collection = block.collectionsObjects.firstOrNull()
        // Only the block's first collection is shown; any further ones are ignored.
        if (collection != null) {
            val adapter = DashboardSingleCollectionCarouselAdapter(glideManager, collection, itemsClickListener).apply {
                this.imageFill = block.imageFill
                this.products = collection.getProductsItems()
            }
            itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

            itemView.findViewById<TextView>(R.id.collectionTitle).text = collection.title
            itemView.findViewById<TextView>(R.id.viewAll).setOnClickListener {
                itemsClickListener.onCollectionClicked(collection)
            }
        } else {
            // Clearing matters because holders are recycled: without it, a block lacking
            // collections would keep the previous block's list, title and View all target.
            itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = null
            itemView.findViewById<TextView>(R.id.collectionTitle).text = null
            itemView.findViewById<TextView>(R.id.viewAll).setOnClickListener(null)
        }
    }
}
