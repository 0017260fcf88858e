/*
 * Serializable Gson model of a Yotpo review summary, read from total_review and average_score,
 * with no review list.
 */
package co.belvirex.base.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class YotpoProductReview(
    @Expose
    @SerializedName("total_review")
    val total: Int,
    @Expose
    @SerializedName("average_score")
    val averageRating: Float,
) : Serializable
