/*
 * Gives ProductViewHolder the grid layout's views by inflating item_products_grid and mapping each
 * LayoutConstants key to the matching view in it. The parent looks views up by these keys and
 * casts them with a safe cast. A key that is left out, or that is mapped to a view of another
 * type, is therefore skipped during setup instead of failing.
 */
package co.belvirex.base.utils.adapters

import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import co.belvirex.app.R
import co.belvirex.base.utils.constants.LayoutConstants.IMAGE
import co.belvirex.base.utils.constants.LayoutConstants.IMAGE_CARD
import co.belvirex.base.utils.constants.LayoutConstants.ITEM_NAME
import co.belvirex.base.utils.constants.LayoutConstants.ITEM_PRICE
import co.belvirex.base.utils.constants.LayoutConstants.ITEM_PRICE_COMPARE_AT
import co.belvirex.base.utils.constants.LayoutConstants.SOLD_OUT

import com.bumptech.glide.RequestManager

class FeaturedProductsGridItemViewHolder(glideManager: RequestManager,
                                         parent: ViewGroup)
    : ProductViewHolder(glideManager, parent, R.layout.item_products_grid) {

    /**
     * The parent calls this on every view lookup, so each call builds a new map and runs
     * findViewById for all six views again.
     */
    override fun getViewsList(): Map<String, View> {
        return mapOf<String, View>(
                ITEM_PRICE_COMPARE_AT to itemView.findViewById<TextView>(R.id.itemPriceCompareAt),
                ITEM_PRICE to itemView.findViewById<TextView>(R.id.itemPrice),
                ITEM_NAME to itemView.findViewById<TextView>(R.id.itemName),
                IMAGE to itemView.findViewById<ImageView>(R.id.image),
                SOLD_OUT to itemView.findViewById<TextView>(R.id.soldOut),
                IMAGE_CARD to itemView.findViewById<CardView>(R.id.imageCard)
        )
    }
}
