/*
 * Serializable summary of a product's reviews: count, average rating and entries.
 */
package co.belvirex.base.models

import java.io.Serializable

data class ProductReview(
    val total: Int,
    val averageRating: Float,
    val reviews: List<Review>,
) : Serializable
