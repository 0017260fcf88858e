/*
 * Callbacks for taps on products, collections, web links and the search bar in lists.
 */
package co.belvirex.base.utils.listeners

import android.view.View
import com.shopify.buy3.Storefront

interface ItemsClickListener {
    fun onProductClicked(product: Storefront.Product)
    fun onCollectionClicked(collection: Storefront.Collection)
    fun onWebPageClick(url: String)
    fun onSearchClicked(view: View, hint: String)
}
