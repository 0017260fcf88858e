/*
 * Holds the customer's wish list in memory and keeps it in step with a remote service built
 * through Retrofit. A fetch returns the cached list if there is one. Otherwise it resolves the
 * user id through UserTokenDataSource, asks the service, and caches the reply. Adds and removes
 * replace the cache with the list the service returns. clearData empties the cache, so the next
 * fetch goes back to the service.
 */
package co.belvirex.base.utils.dataSources

import android.content.Context
import android.util.Log
import co.belvirex.base.models.WishList
import co.belvirex.base.models.WishListRemoveRequestBody
import co.belvirex.base.models.WishListRequestBody
import co.belvirex.base.utils.enums.IntegrationsValues
import co.belvirex.base.utils.helpers.RawIdHelper
import co.belvirex.base.utils.helpers.RetrofitHelper
import co.belvirex.base.utils.helpers.runService
import co.belvirex.base.utils.services.WishListService
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant

object WishListDataSource: WishListDataSourceInterface {

    /**
     * In-memory cache shared by every call; null means it has not been fetched yet or has been
     * cleared.
     */
    private var mWishList: WishList? = null

    override fun getWishList() = mWishList

    override fun isWishListEnabled() = getWishListIntegration() != null

    private fun getWishListIntegration() = IntegrationsValues.getIntegration(IntegrationsValues.WISH_LIST)

    /**
     * A cached list skips the network entirely; errors from the customer lookup only reach the log
     * through onError.
     */
    override fun fetchWishList(context: Context, listener: (WishList?) -> Unit) =
        getWishList()?.let {
            listener(it)
        } ?:
        UserTokenDataSource.getUserId(context, ::onError) { userId ->
            if (userId != null) {
                createWishListService()
                    ?.getWishList(userId)
                    ?.runService { response ->
                        mWishList = response.wishList
                        listener(mWishList)
                    }
            }
        }

    override fun clearData() {
        mWishList = null
    }

    override fun checkInList(
        context: Context,
        productId: String,
        variantId: String,
        listener: (Boolean) -> Unit
    ) {
        // A match needs both productId and variantId to be equal; a missing list or missing items
        // gives false.
        fetchWishList(context) { list ->
            listener(list?.items?.any { it.productId == productId && it.variantId == variantId } ?: false)
        }
    }

    override fun addItemToWishList(
        customerId: String,
        variant: ProductVariant,
        product: Product,
        listener: ((WishList?) -> Unit)?
    ) {
        val request = WishListRequestBody(
            customerId,
            productId = RawIdHelper.rawId(product),
            variantId = RawIdHelper.rawId(variant),
            handle = product.handle
        )
        // The service's reply replaces the cache, so later fetches see the added item without
        // another request.
        createWishListService()
            ?.addVariant(request)
            ?.runService { response ->
                mWishList = response.wishList
                listener?.invoke(mWishList)
            }
    }

    override fun removeVariantFromWishList(
        customerId: String,
        variant: ProductVariant,
        listener: ((WishList?) -> Unit)?
    ) {
        val request = WishListRemoveRequestBody(
            customerId,
            variantId = RawIdHelper.rawId(variant)
        )
        createWishListService()
            ?.removeVariant(request)
            ?.runService { response ->
                mWishList = response.wishList
                listener?.invoke(mWishList)
            }
    }

    /**
     * Returns null when the wish-list integration is not configured, so every caller skips its
     * request.
     */
    fun createWishListService(): WishListService? {
        val wishListIntegration = getWishListIntegration()
        return wishListIntegration?.let {
            RetrofitHelper.createClient(IntegrationsValues.WISH_LIST.url, wishListIntegration.key)
                ?.create(WishListService::class.java)
        }
    }

    private fun onError(graphError: GraphError) {
        Log.e("WishListDataSource", graphError.localizedMessage, graphError)
    }
}
