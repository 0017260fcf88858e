/*
 * Gson models for the wish list. A response wraps a list of WishItem entries. Two request bodies
 * go the other way: adding names the customer, product, variant and handle, while removing names
 * only the customer and the variant.
 */
package co.belvirex.base.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WishList(
    @Expose
    @SerializedName("items")
    val items: List<WishItem>?,
)

data class WishListResponse(
    @Expose
    @SerializedName("wishlist")
    val wishList: WishList?,
)

data class WishListRequestBody(
    @Expose
    @SerializedName("customer_id")
    val customerId: String,
    @Expose
    @SerializedName("product_id")
    val productId: String,
    @Expose
    @SerializedName("variant_id")
    val variantId: String,
    @Expose
    @SerializedName("handle")
    val handle: String,
)

data class WishListRemoveRequestBody(
    @Expose
    @SerializedName("customer_id")
    val customerId: String,
    @Expose
    @SerializedName("variant_id")
    val variantId: String,
)
