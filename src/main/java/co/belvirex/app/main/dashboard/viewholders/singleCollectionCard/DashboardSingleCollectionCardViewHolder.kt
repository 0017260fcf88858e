/*
 * Renders a dashboard block as a titled, snapping scroller of the first collection's products. The
 * scroller's look is set once in init, while onBlockChange runs for each bound block and fills in
 * the title, the View all action and a fresh adapter. A block without collections yields an empty
 * list and a null title, and a View all tap then does nothing.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCard

import android.view.ViewGroup
import android.widget.TextView
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.utils.extensions.getProductsItems
import co.belvirex.base.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import com.yarolegovich.discretescrollview.transform.Pivot

class DashboardSingleCollectionCardViewHolder(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_single_collection_card) {

    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: SettingsBlock) {
        val collection = block.collectionsObjects.firstOrNull()
        val products = collection?.getProductsItems()?: listOf()

        itemView.findViewById<TextView>(R.id.viewAll).setOnClickListener {
            collection?.let { itemsClickListener.onCollectionClicked(collection) }
        }

        itemView.findViewById<TextView>(R.id.collectionTitle).text = collection?.title

        // A new adapter on each bind drops the earlier list; products is assigned before
        // imageFill, and each setter refreshes once.
        val adapter = DashboardSingleCollectionCardAdapter(glideManager, itemsClickListener).apply {
            this.products = products
            this.imageFill = block.imageFill
        }
        val recyclerView = itemView.findViewById<DiscreteScrollView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        // Opens on the middle item so neighbours show on both sides: 5 products start at index 2,
        // 4 at index 2, and none at 0.
        recyclerView.scrollToPosition(products.size / 2)
    }

    private fun setupRecyclerView() {
        itemView.findViewById<DiscreteScrollView>(R.id.recyclerView).apply {
            // Keeps three extra items laid out beyond the visible ones.
            setOffscreenItems(3)
            setOverScrollEnabled(true)
            // The transformer scales items from full size at the centre down to 0.85 away from it,
            // pivoting on each item's own centre.
            setItemTransformer(ScaleTransformer.Builder()
                .setMaxScale(1f)
                .setMinScale(0.85f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build())
        }
    }
}
