package co.belvirex.base.utils.helpers

import com.google.gson.annotations.SerializedName

/**
 * The kinds of dashboard block, by their settings name; value is the block's row type.
 */
enum class DashboardBlockType(val value: Int) {
    @SerializedName("banner") BANNER(0),
    @SerializedName("search_bar") SEARCH_BAR(1),
    @SerializedName("video") VIDEO(2),
    @SerializedName("single_collection_card") SINGLE_COLLECTION_CARD(3),
    @SerializedName("single_collection_carousel") SINGLE_COLLECTION_CAROUSEL(4);

    companion object {
        fun fromValue(value: Int) = values().first { it.value == value }
    }
}
