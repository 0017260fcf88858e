/*
 * Feeds a list of Storefront products into a RecyclerView grid by creating half-width product
 * holders and binding each product through the shared ProductViewHolder setup, with a click
 * handler that reports the bound product. Assigning a new product list or a new image-fill flag
 * redraws every row. Binding the last row signals the optional bottom listener, which lets the
 * caller react to the end of the list.
 */
package co.belvirex.base.utils.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import co.belvirex.base.utils.extensions.setWidthAsHalf
import co.belvirex.base.utils.listeners.ItemsClickListener
import co.belvirex.base.utils.listeners.ScrollBottomListener

import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class FeaturedProductsGridAdapter(private val glideManager: RequestManager,
                                  private val itemsClickListener: ItemsClickListener,
                                  private val scrollBottomListener: ScrollBottomListener? = null)
    : RecyclerView.Adapter<FeaturedProductsGridItemViewHolder>() {

    var imageFill = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var products: List<Storefront.Product> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedProductsGridItemViewHolder {
        return FeaturedProductsGridItemViewHolder(glideManager, parent).apply {
            itemView.setWidthAsHalf()
        }
    }

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: FeaturedProductsGridItemViewHolder, position: Int) {

        products[position].let { product ->
            holder.setupView(product, imageFill = imageFill)
            holder.itemView.setOnClickListener { itemsClickListener.onProductClicked(product) }
        }

        // This runs on every bind of the last position, so scrolling away and back can call
        // onBottomReached more than once. With 10 products it fires when position 9 binds, and
        // with an empty list lastIndex is -1, so it never fires.
        if (position == products.lastIndex) scrollBottomListener?.onBottomReached()
    }
}
