/*
 * Binds one product in the single-collection carousel. It shares ProductViewHolder's rendering
 * with the card variant but fixes its own image mode and item width.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.support.v7.widget.CardView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.main.R
import co.belvirex.base.utils.adapters.ProductViewHolder
import co.belvirex.base.utils.extensions.setWidthPercentage
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardSingleCollectionCarouselItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup
) : ProductViewHolder(glideManager, parent, R.layout.item_dashboard_single_collection_carousel_item) {

    override fun getViewsList() = mapOf(
            "itemPriceCompareAt" to itemView.findViewById<TextView>(R.id.itemPriceCompareAt),
            "itemPrice" to itemView.findViewById<TextView>(R.id.itemPrice),
            "itemName" to itemView.findViewById<TextView>(R.id.itemName),
            "image" to itemView.findViewById<ImageView>(R.id.image),
            "soldOut" to itemView.findViewById<TextView>(R.id.soldOut),
            "imageCard" to itemView.findViewById<CardView>(R.id.imageCard)
    )

    /**
     * Ignores the imageFill argument and always passes true, so the block's imageFill value does
     * not reach the base setup here.
     */
    override fun setupView(product: Storefront.Product, itemPrice: String?, imageFill: Boolean) {
        super.setupView(product, itemPrice, true)
        // The width is applied after the base setup on every bind, through setWidthPercentage(40).
        itemView.setWidthPercentage(40)
    }
}
