/*
 * Defines a Retrofit GET that fetches reviews for the given product IDs, parsed into
 * StampedProductReview.
 */
package co.belvirex.base.utils.services

import co.belvirex.base.models.StampedProductReview
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Stamped.io Review API endpoint.
 */
interface StampedProductReviewService {
    /**
     * The path sends an empty type parameter on every request, and apiKey, storeUrl and productIds
     * are added after it.
     */
    @GET("reviews?type=")
    fun getReview(
        @Query("apiKey") apiKey: String,
        @Query("storeUrl") storeUrl: String,
        @Query("productIds") productIds: String
    ): Call<StampedProductReview>
}
