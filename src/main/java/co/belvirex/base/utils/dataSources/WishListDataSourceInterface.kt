/*
 * Defines the wish-list operations: a cached getter, an enabled check, fetching, clearing the
 * cache, a membership check, and add and remove calls that report the updated list.
 */
package co.belvirex.base.utils.dataSources

import android.content.Context
import co.belvirex.base.models.WishList
import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant

interface WishListDataSourceInterface {

    fun getWishList(): WishList?

    fun isWishListEnabled(): Boolean

    fun fetchWishList(context: Context, listener: (WishList?) -> Unit)

    fun clearData()

    /**
     * Reports through the listener whether the given product and variant pair is in the list.
     */
    fun checkInList(context: Context, productId: String, variantId: String, listener: (Boolean) -> Unit)

    fun addItemToWishList(
        customerId: String,
        variant: ProductVariant,
        product: Product,
        listener: ((WishList?) -> Unit)? = null
    )
    fun removeVariantFromWishList(
        customerId: String,
        variant: ProductVariant,
        listener: ((WishList?) -> Unit)? = null
    )

}
