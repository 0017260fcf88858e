package co.belvirex.base.models.settings

import co.belvirex.base.utils.helpers.DashboardBlockType
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront

/**
 * One dashboard block. collections holds the Storefront ids from the settings; collectionsObjects
 * is filled with those collections, and their products, when the blocks are processed.
 */
class SettingsBlock(
    @SerializedName("type") val type: DashboardBlockType?,
    @SerializedName("imageSrc") val imageSrc: String?,
    @SerializedName("videoSource") val videoSource: String?,
    @SerializedName("placeholder") val placeholder: String?,
    @SerializedName("multiplier") val multiplier: Float?,
    @SerializedName("imageFill") val imageFill: Boolean,
    @SerializedName("actionOption") val actionOption: ActionEnum?,
    @SerializedName("destination") val destination: String?,
    @SerializedName("collections") val collections: List<String>?,
) {
    @Transient
    var collectionsObjects: List<Storefront.Collection> = listOf()
}
