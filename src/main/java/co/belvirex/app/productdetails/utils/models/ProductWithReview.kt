/*
 * Pairs a storefront product with its review data so both can travel together, for example as the
 * intent extra that ReviewsActivity reads with getSerializableExtra.
 */
package co.belvirex.app.productdetails.utils.models

import co.belvirex.base.models.ProductReview
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront
import java.io.Serializable

/**
 * Gson maps the JSON keys "product" and "product_review" onto these fields.
 */
data class ProductWithReview(
        @SerializedName("product")
        @Expose val product: Storefront.Product,
        @SerializedName("product_review")
        @Expose val productReview: ProductReview) : Serializable
