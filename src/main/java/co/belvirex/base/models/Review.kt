/*
 * Serializable single review; verifiedBuyer defaults to false unless given.
 */
package co.belvirex.base.models

import java.io.Serializable

data class Review(
    val title: String,
    val user: String,
    val content: String,
    val score: Float,
    val verifiedBuyer: Boolean = false,
) : Serializable
