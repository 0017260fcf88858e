/*
 * Binds a flat list of reviews, one row each with no header, and forces every row to a width
 * derived from the screen. The width is computed lazily the first time a holder is created and is
 * then reused for every later holder of this adapter.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import co.belvirex.app.productdetails.utils.viewHolders.UserReviewViewHolder
import co.belvirex.base.models.Review
import co.belvirex.base.utils.helpers.DimensionHelper

class UserReviewAdapter(context: Context,
                        private val userReviews: List<Review> ) : RecyclerView.Adapter<UserReviewViewHolder>() {

    //  Item width is the current screen width minus the required paddings
    private val itemViewWidth: Int by lazy {
        // 48 dp for required paddings
        val dpRequiredPaddings = 48
        val pxRequiredPaddings = DimensionHelper.convertDpToPixel(dpRequiredPaddings.toFloat(), context).toInt()
        // Get width of screen
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        //  Get the actual width we need is screen with - paddings
        metrics.widthPixels - pxRequiredPaddings
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserReviewViewHolder {
        val vh = UserReviewViewHolder(parent)
        // Overrides the inflated row's width so each item fills the screen minus the paddings.
        vh.itemView.layoutParams.width = itemViewWidth
        return vh
    }

    override fun getItemCount(): Int {
        return userReviews.size
    }

    override fun onBindViewHolder(viewHolder: UserReviewViewHolder, position: Int) {
        viewHolder.setupView(userReviews[position])
    }

}
