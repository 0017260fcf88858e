/*
 * Feeds the review screen's list with one header row followed by one row per review. getItemCount
 * and onBindViewHolder both assume the header occupies position 0. getItemViewType turns a
 * position into a ReviewsViewType, and onCreateViewHolder turns that type back into the matching
 * holder.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import co.belvirex.app.productdetails.utils.models.ProductWithReview
import co.belvirex.app.productdetails.utils.viewHolders.ReviewHeaderViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.UserReviewViewHolder

internal class AllReviewsAdapter(private val productWithReview: ProductWithReview) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when is exhaustive over ReviewsViewType, so adding a type requires a branch here.
        return when(ReviewsViewType.fromValue(viewType)) {
            ReviewsViewType.HEADER -> ReviewHeaderViewHolder(parent)
            ReviewsViewType.VIEW -> UserReviewViewHolder(parent)
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the header; with no reviews the count is 1 and only the header shows.
        return productWithReview.productReview.reviews.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // If position is 0 return HEADER. Else return VIEW
        return ReviewsViewType.fromValue(position).value
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // If's holder is HEADER and set view when position is 0. Else's holder is VIEW and set view when position != 0
        if (viewHolder is UserReviewViewHolder) {
            // The offset skips the header, so position 3 binds reviews[2].
            viewHolder.setupView(productWithReview.productReview.reviews[position - 1])
        }else if (viewHolder is ReviewHeaderViewHolder){
            viewHolder.setupView(productWithReview)
        }
    }

}
