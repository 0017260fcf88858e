/*
 * Gson model of one Stamped review. It maps reviewTitle, author, reviewMessage and reviewRating
 * onto the fields that toProductReview copies.
 */
package co.belvirex.base.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StampedReview(
    @Expose
    @SerializedName("reviewTitle")
    val title: String,
    @Expose
    @SerializedName("author")
    val user: String,
    @Expose
    @SerializedName("reviewMessage")
    val content: String,
    @Expose
    @SerializedName("reviewRating")
    val score: Float,
)
