/*
 * Names the key for the instant-search store identifier.
 */
package co.belvirex.base.utils.constants

object InstantSearchConstants {
    const val STORE_ID = "INSTANT_SEARCH_STORE_ID"
}
