package co.belvirex.app.productdetails.utils.adapters

/**
 * The header row sits at position 0; every other value is a review row.
 */
enum class ReviewsViewType(val value: Int) {
    HEADER(0),
    VIEW(1);

    companion object {
        fun fromValue(value: Int) = if (value == HEADER.value) HEADER else VIEW
    }
}
