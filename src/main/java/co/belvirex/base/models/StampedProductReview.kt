/*
 * Gson model of a Stamped reviews response, read from the total, rating and data keys, which
 * converts itself into the app's own ProductReview.
 */
package co.belvirex.base.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StampedProductReview(
    @Expose
    @SerializedName("total")
    val total: Int,
    @Expose
    @SerializedName("rating")
    val averageRating: Float,
    @Expose
    @SerializedName("data")
    val reviews: List<StampedReview>,
) {
    fun toProductReview(): ProductReview {
        return ProductReview(
            total = total,
            averageRating = averageRating,
            reviews = reviews.map {
                // verifiedBuyer is not passed here, so every converted review keeps the false
                // default.
                Review(
                    title = it.title,
                    user = it.user,
                    content = it.content,
                    score = it.score
                )
            }
        )
    }
}
