/*
 * Retrofit endpoints of the wish-list service, relative to the client's base URL. They read a
 * customer's list and add or remove a variant.
 */
package co.belvirex.base.utils.services

import co.belvirex.base.models.WishListRemoveRequestBody
import co.belvirex.base.models.WishListRequestBody
import co.belvirex.base.models.WishListResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface WishListService {
    /**
     * customerId is substituted into the path.
     */
    @GET("wishlist/{customerId}")
    fun getWishList(@Path("customerId") customerId: String): Call<WishListResponse>

    /**
     * Adding and removing answer with a WishListResponse, like the read does.
     */
    @POST("wishlist/add")
    fun addVariant(@Body request: WishListRequestBody): Call<WishListResponse>

    @POST("wishlist/remove")
    fun removeVariant(@Body request: WishListRemoveRequestBody): Call<WishListResponse>
}
