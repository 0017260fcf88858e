package co.belvirex.base.models.settings

import com.google.gson.annotations.SerializedName

/**
 * What a tap on a banner or video block does.
 */
enum class ActionEnum {
    @SerializedName("collection") COLLECTION,
    @SerializedName("web_page") WEB_PAGE,
}
