/*
 * Declares a Retrofit endpoint for full-text product search. The call runs only when the returned
 * Call is executed or enqueued.
 */
package co.belvirex.base.utils.services

import co.belvirex.base.models.instantSearch.InstantSearchResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface InstantSearchService {
    /**
     * The fixed with_product_attributes=1 parameter stays on every request, and q, store_id and
     * UUID are appended after it.
     */
    @GET("full_text_search?with_product_attributes=1")
    fun searchProducts(
        @Query("q") searchTerm: String,
        @Query("store_id") storeId: String,
        @Query("UUID") uuid: String
    ): Call<InstantSearchResult>
}
