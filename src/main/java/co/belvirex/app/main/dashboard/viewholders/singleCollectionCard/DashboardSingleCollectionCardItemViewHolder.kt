/*
 * Binds one product card in the single-collection card scroller. It reuses ProductViewHolder's
 * setup and only supplies which views of its own layout stand for each named part.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCard

import android.support.v7.widget.CardView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.main.R
import co.belvirex.base.utils.adapters.ProductViewHolder
import com.bumptech.glide.RequestManager

class DashboardSingleCollectionCardItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup
) : ProductViewHolder(glideManager, parent, R.layout.item_dashboard_single_collection_card_item) {

    /**
     * The map is rebuilt and every findViewById is repeated on each call. A string key has no
     * compile-time link to its id, so renaming one side quietly unpairs them.
     */
    override fun getViewsList() = mapOf(
            "itemPriceCompareAt" to itemView.findViewById<TextView>(R.id.itemPriceCompareAt),
            "itemPrice" to itemView.findViewById<TextView>(R.id.itemPrice),
            "itemName" to itemView.findViewById<TextView>(R.id.itemName),
            "image" to itemView.findViewById<ImageView>(R.id.image),
            "soldOut" to itemView.findViewById<TextView>(R.id.soldOut),
            "imageCard" to itemView.findViewById<CardView>(R.id.imageCard)
    )
}
