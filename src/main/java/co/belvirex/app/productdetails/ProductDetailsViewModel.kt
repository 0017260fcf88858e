/*
 * Backs the product details screen. It loads a product by handle or id, or takes one already
 * given, and tracks the chosen variant. It publishes sold-out, wish-list, login and review state
 * through LiveData fields that the screen observes. Setters that later steps read straight back
 * use synchronous `value`. Results coming from data-source callbacks use `postValue`. Cart,
 * wish-list and review actions act only once a product, and where needed a variant, is present in
 * those fields.
 */
package co.belvirex.app.productdetails

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context

import co.belvirex.app.productdetails.utils.models.ProductWithReview
import co.belvirex.base.models.ProductReview
import co.belvirex.base.models.Review
import co.belvirex.base.models.WishList
import co.belvirex.base.models.app.CartItem
import co.belvirex.base.utils.dataSources.ProductReviewDataSource
import co.belvirex.base.utils.dataSources.ProductReviewDataSourceInterface
import co.belvirex.base.utils.dataSources.ProductsDataSource
import co.belvirex.base.utils.dataSources.ShopifyProductsDataSource
import co.belvirex.base.utils.dataSources.UserTokenDataSource
import co.belvirex.base.utils.dataSources.UserTokenDataSourceInterface
import co.belvirex.base.utils.dataSources.WishListDataSource
import co.belvirex.base.utils.dataSources.WishListDataSourceInterface
import co.belvirex.base.utils.extensions.getVariantsObjects
import co.belvirex.base.utils.helpers.CartHelper
import co.belvirex.base.utils.helpers.RawIdHelper
import co.belvirex.base.utils.helpers.RawIdHelperInterface
import co.belvirex.base.utils.helpers.safeLet
import co.belvirex.base.utils.helpers.SingleLiveEvent

import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront

class ProductDetailsViewModel(
    private val productsDataSource: ProductsDataSource = ShopifyProductsDataSource,
    private val userTokenDataSource: UserTokenDataSourceInterface = UserTokenDataSource,
    private val wishListDataSource: WishListDataSourceInterface = WishListDataSource,
    private val productReviewDataSource: ProductReviewDataSourceInterface = ProductReviewDataSource,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper
) : ViewModel() {

    val productLiveData = MutableLiveData<Storefront.Product>()
    val progressLiveData = MutableLiveData<Boolean>()
    val soldOutLiveData = MutableLiveData<Boolean>()
    val showFavorite = MutableLiveData<Boolean>()
    val isInWishList = MutableLiveData<Boolean>()
    val wishListLiveData = MutableLiveData<WishList>()
    /**
     * Mirrors the index passed to variantSelected even when no variant matches it, so it can hold
     * -1 after an unmatched variant id.
     */
    val selectedVariantIndexLiveData = MutableLiveData<Int>()
    val selectedVariantLiveData = MutableLiveData<Storefront.ProductVariant>()
    val loggedInLiveData = MutableLiveData<Boolean>()
    val productReviewLiveData = MutableLiveData<ProductReview>()
    val usersReviewsLiveData = MutableLiveData<List<Review>>()
    val errorLiveData = MutableLiveData<GraphError>()
    /**
     * Carries the product and its review summary to whoever opens the full review list, and is
     * filled only by viewAllReviews.
     */
    val productWithReviewSingleEvent = SingleLiveEvent<ProductWithReview>()

    /**
     * An index outside the variant list, or a product with no variants, makes getOrNull return
     * null, so nothing is added to the cart.
     */
    fun addProduct(selectedVariantIndex: Int) {
        productLiveData.value?.let { product ->
            product.getVariantsObjects()?.getOrNull(selectedVariantIndex)?.let { productVariant ->
                CartHelper.addProduct(CartItem(product, productVariant))
            }
        }
    }

    fun onCreate(context: Context, product: Storefront.Product?, variantId: String?, productHandle: String?, productId: String?) {
        // A handle wins over an id, and an id wins over the passed product. Only the last branch
        // uses the product and variant arguments.
        when {
            productHandle != null -> {
                fetchProductWithHandle(productHandle)
            }
            productId != null -> {
                fetchProductWithId(productId)
            }
            else -> {
                checkSelectedVariant(product, variantId, context)
            }
        }

        // Runs straight after the branch. In the branch that sets the product synchronously, the
        // review lookup inside it can already read productLiveData.value.
        verifyIntegrations(context)
    }

    fun variantSelected(context: Context, selectedVariantIndex: Int) {
        productLiveData.value?.let { product ->
            product.getVariantsObjects()?.getOrNull(selectedVariantIndex)?.let { productVariant ->
                selectedVariantLiveData.value = productVariant
                soldOutLiveData.postValue(!productVariant.availableForSale)
                verifyWish(context)
            }
        }

        selectedVariantIndexLiveData.postValue(selectedVariantIndex)
    }

    fun addVariantToWishList(context: Context) {
        // Needs both a loaded product and a selected variant. If either is null, nothing is sent.
        safeLet(productLiveData.value, selectedVariantLiveData.value) { product, variant ->
            userTokenDataSource.getUserId(context, ::onError) { userId ->
                if (userId != null) {
                    wishListDataSource.addItemToWishList(
                        userId,
                        variant,
                        product,
                        wishListLiveData::postValue
                    )
                }
            }
        }
    }

    fun viewAllReviews() {
        // Posts only after a review summary has arrived, which verifyIntegrations allows only when
        // the total is above zero.
        safeLet(productLiveData.value, productReviewLiveData.value) { product, productReview ->
            productWithReviewSingleEvent.postValue(ProductWithReview(product, productReview))
        }
    }

    fun removeVariantFromWishList(context: Context) {
        // Unlike adding, removal needs only the selected variant and not the product.
        selectedVariantLiveData.value?.let { variant ->
            userTokenDataSource.getUserId(context, ::onError) { userId ->
                if (userId != null) {
                    wishListDataSource.removeVariantFromWishList(
                        userId,
                        variant,
                        wishListLiveData::postValue
                    )
                }
            }
        }
    }

    private fun fetchProductWithId(productId: String) {
        progressLiveData.postValue(true)
        productsDataSource.findProductById(productId, ::onProductSuccess, ::onProductFailure)
    }

    private fun fetchProductWithHandle(productHandle: String) {
        progressLiveData.postValue(true)
        productsDataSource.findProductByHandle(productHandle, ::onProductSuccess, ::onProductFailure)
    }

    /**
     * A null product from the source is still posted, clearing productLiveData.
     */
    private fun onProductSuccess(product: Storefront.Product?) {
        progressLiveData.postValue(false)
        productLiveData.postValue(product)
    }

    private fun onProductFailure(graphError: GraphError) {
        progressLiveData.postValue(false)
        onError(graphError)
    }

    private fun checkSelectedVariant(product: Storefront.Product?, variantId: String?, context: Context) {
        // Assigned with `value` so that variantSelected, called below, sees the product at once.
        productLiveData.value = product

        // The variant list is searched by the string form of each variant id. A null variantId or
        // a missing product or list falls back to index 0, while an id with no match yields -1.
        // For example, a variantId equal to the second variant's id gives 1.
        val variantIndex = variantId?.let { variantNotNull ->
            val variantList = product?.getVariantsObjects()
            if (product != null && variantList != null) {
                variantList
                    .indexOfFirst { it.id.toString() == variantNotNull }
            } else {
                null
            }
        } ?: 0

        variantSelected(context, variantIndex)
    }

    private fun verifyIntegrations(context: Context) {
        if (productReviewDataSource.isProductReviewEnabled()) {
            productLiveData.value?.let { product ->
                productReviewDataSource.fetchProductReview(rawIdHelper.rawId(product)) { response ->
                    if (response.total > 0) {
                        productReviewLiveData.postValue(response)
                        usersReviewsLiveData.postValue(response.reviews)
                    }
                }
            }
        }

        if (wishListDataSource.isWishListEnabled()) {
            // Logged in means the stored token is not expired, as judged by
            // UserTokenDataSource.isExpired.
            loggedInLiveData.postValue(UserTokenDataSource.isExpired(userTokenDataSource.getUserToken(context)).not())

            showFavorite.postValue(true)
        }
    }

    private fun verifyWish(context: Context) {
        if (wishListDataSource.isWishListEnabled()) {

            val productId = productLiveData.value?.let { rawIdHelper.rawId(it) }
            val variantId = selectedVariantLiveData.value?.let { rawIdHelper.rawId(it) }

            // Asks the wish list only when both raw ids exist, and posts the yes/no answer to
            // isInWishList.
            safeLet(productId, variantId) { _productId, _variantId ->
                wishListDataSource.checkInList(context, _productId, _variantId, isInWishList::postValue)
            }
        }
    }

    /**
     * Internal and passed as a function reference, so data-source callbacks can route errors here.
     */
    internal fun onError(graphError: GraphError) {
        errorLiveData.postValue(graphError)
    }
}
