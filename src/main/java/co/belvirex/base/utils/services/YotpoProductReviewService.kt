/*
 * Declares a Retrofit GET that fetches one product's reviews as a YotpoProductReviewResponse.
 */
package co.belvirex.base.utils.services

import co.belvirex.base.models.YotpoProductReviewResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface YotpoProductReviewService {
    /**
     * productId fills the {productId} path segment, and Retrofit URL-encodes it by default.
     */
    @GET("products/{productId}/reviews.json")
    fun getReview(@Path("productId") productId: String) : Call<YotpoProductReviewResponse>
}
