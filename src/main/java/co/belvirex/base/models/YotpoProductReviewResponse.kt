/*
 * Gson model of a review response: a bottom line with the total and the average score, plus the
 * individual reviews, each with its user. toProductReview flattens this into a ProductReview whose
 * reviews carry the user's display name as plain text.
 */
package co.belvirex.base.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YotpoProductReviewResponse(
    @Expose
    @SerializedName("response")
    val response: YotpoResponse,
) {
    data class YotpoResponse(
        @Expose
        @SerializedName("bottomline")
        val bottomline: YotpoProductReview,
        @Expose
        @SerializedName("reviews")
        val reviews: List<YotpoReview>,
    )

    data class YotpoReview(
        @Expose
        @SerializedName("title")
        val title: String,
        @Expose
        @SerializedName("content")
        val content: String,
        @Expose
        @SerializedName("score")
        val score: Float,
        @Expose
        @SerializedName("verified_buyer")
        val verifiedBuyer: Boolean,
        @Expose
        @SerializedName("user")
        val user: YotpoUser,
    )

    data class YotpoUser(
        @Expose
        @SerializedName("display_name")
        val displayName: String,
    )

    /**
     * Needs the response, its bottom line, its reviews and every review's user to be present; the
     * total and average are copied from the bottom line, and each review is mapped field by field.
     */
    fun toProductReview() = ProductReview(
        total = response.bottomline.total,
        averageRating = response.bottomline.averageRating,
        reviews = response.reviews.map {
            Review(title = it.title, user = it.user.displayName, content = it.content, score = it.score, verifiedBuyer = it.verifiedBuyer)
        }
    )
}
