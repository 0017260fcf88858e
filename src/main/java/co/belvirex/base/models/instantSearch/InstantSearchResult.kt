/*
 * Gson models of the instant-search reply: a total count and an optional item list, where each
 * item has a product id, title, handle and optional price string.
 */
package co.belvirex.base.models.instantSearch

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InstantSearchResult(
    @Expose
    @SerializedName("totalItems")
    val totalItems: Int,
    @Expose
    @SerializedName("items")
    val items: List<InstantSearchItem>?,
)

/**
 * SearchActivity shows the title, formats the price string as currency, and opens the product by
 * its handle.
 */
data class InstantSearchItem(
    @Expose
    @SerializedName("product_id")
    val productId: String,
    @Expose
    @SerializedName("title")
    val title: String,
    @Expose
    @SerializedName("handle")
    val handle: String,
    @Expose
    @SerializedName("price")
    val price: String?,
)
