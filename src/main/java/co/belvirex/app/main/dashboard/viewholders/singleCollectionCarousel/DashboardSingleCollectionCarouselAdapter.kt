/*
 * Binds one collection's products to carousel item holders and passes taps on them to the click
 * listener. Changing either the image fill flag or the product list redraws every item.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import co.belvirex.base.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/**
 * The products of one collection, in a horizontal row.
 */
class DashboardSingleCollectionCarouselAdapter(
    private val glideManager: RequestManager,
    private val collection: Storefront.Collection,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<DashboardSingleCollectionCarouselItemViewHolder>() {

    /**
     * Passed to every item's setupView; it is true until changed.
     */
    var imageFill: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var products: List<Storefront.Product> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DashboardSingleCollectionCarouselItemViewHolder(glideManager, parent)

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: DashboardSingleCollectionCarouselItemViewHolder, position: Int) {
        val product = products[position]
        // The fill flag is read at bind time, which is why its setter has to redraw everything.
        holder.setupView(product, imageFill = imageFill)
        // The listener is set again on each bind, so a reused holder reports the product now at
        // its position.
        holder.itemView.setOnClickListener { itemsClickListener.onProductClicked(product) }
    }
}
