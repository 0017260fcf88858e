/*
 * Gson model of a wishlist entry read from handle, product_id and variant_id, with getters that
 * build full IDs.
 */
package co.belvirex.base.models

import co.belvirex.base.utils.extensions.getAsBase64
import co.belvirex.base.utils.extensions.getAsFullProductId

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WishItem(
    @Expose
    @SerializedName("handle")
    val handle: String,
    @Expose
    @SerializedName("product_id")
    val productId: String,
    @Expose
    @SerializedName("variant_id")
    val variantId: String) {

    val fullProductId: String
        get() {
            return productId.getAsFullProductId()
        }

    val fullVariantId: String
        get() {
            return "gid://shopify/ProductVariant/${variantId}".getAsBase64()
        }
}
