/*
 * String keys that name values such as products, collections, identifiers, display text and screen
 * flags. Each value is a distinct lowercase snake_case string.
 */
package co.belvirex.base.utils.constants

object Parameters {
    const val PRODUCT = "product"
    const val COLLECTION = "collection"

    const val PRODUCT_ID = "product_id"
    const val VARIANT_ID = "variant_id"
    const val COLLECTION_ID = "collection_id"
    const val PRODUCT_HANDLE = "product_handle"

    const val PRODUCT_WITH_REVIEWS = "product_with_reviews"
    const val PARSE_USER = "parse_user"

    const val HINT = "hint"
    const val URL = "url"
    const val TITLE = "title"
    const val EMAIL = "email"

    const val SHIPPING_RATES = "shipping_rates"

    const val SHOW_EXIT_PREVIEW = "show_exit_preview"
    const val SHOULD_ANIMATE = "should_animate"
}
