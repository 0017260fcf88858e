/*
 * Supplies the product cards for one collection's snapping scroller. Each position binds one
 * Storefront product to an item holder, and a tap on that item passes the product to the shared
 * click listener.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCard

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import co.belvirex.base.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardSingleCollectionCardAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<DashboardSingleCollectionCardItemViewHolder>() {

    /**
     * Any assignment, even of an unchanged value, rebinds every item through notifyDataSetChanged.
     */
    var imageFill: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Setting products and then imageFill in a row therefore costs two full refreshes.
     */
    var products: List<Storefront.Product> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DashboardSingleCollectionCardItemViewHolder(glideManager, parent)

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: DashboardSingleCollectionCardItemViewHolder, position: Int) {
        val product = products[position]
        holder.setupView(product, imageFill = imageFill)
        // The listener is set again on each bind, so a recycled holder reports the product at its
        // current position, not an earlier one.
        holder.itemView.setOnClickListener {
            itemsClickListener.onProductClicked(product)
        }
    }
}
