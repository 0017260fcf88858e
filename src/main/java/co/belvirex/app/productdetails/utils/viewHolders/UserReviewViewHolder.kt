/*
 * Binds one review row: author, title, text and score, plus the verified-buyer icon.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.base.models.Review
import co.belvirex.base.utils.extensions.gone
import co.belvirex.base.utils.extensions.inflate
import co.belvirex.base.utils.extensions.visible
import kotlinx.android.synthetic.main.item_review.view.*

class UserReviewViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_review)) {

    fun setupView(review: Review) {

        itemView.userName.text = review.user
        itemView.reviewTitle.text = review.title
        itemView.reviewContent.text = review.content
        itemView.ratingBar.rating = review.score
        // Both branches set the icon's visibility because holders are recycled; without the else
        // branch, a previous review's visible icon would stay on a row for an unverified buyer.
        if (review.verifiedBuyer) {
            itemView.verifiedIcon.visible()
        } else {
            itemView.verifiedIcon.gone()
        }
    }
}
