/*
 * Binds the header row of the reviews list from a ProductWithReview: product title, average
 * rating, a pluralized summary line and the product image.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.utils.models.ProductWithReview
import co.belvirex.base.utils.extensions.getImage
import co.belvirex.base.utils.extensions.inflate
import co.belvirex.base.utils.extensions.setUrlWithOwner
import android.support.v7.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.item_review_header.view.*

class ReviewHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_review_header)) {

    fun setupView(productWithReview: ProductWithReview) {
        val product = productWithReview.product
        val productReview = productWithReview.productReview
        val rating = productReview.averageRating

        itemView.productTitle.text = product.title

        itemView.ratingBar.rating = rating

        // total is passed twice: first it selects the plural form (in English, 1 picks the
        // singular), then it fills the first format argument, with rating as the second.
        itemView.ratingInfo.text = itemView.context.resources.getQuantityString(co.belvirex.app.R.plurals.rating_info, productReview.total, productReview.total, rating)

        val image = product.getImage()
        // A RequestManager is obtained from the view's context on every bind.
        val glideManager = Glide.with(itemView.context)
        itemView.image.setUrlWithOwner(glideManager, image)
    }
}
