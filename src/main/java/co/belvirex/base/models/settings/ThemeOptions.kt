package co.belvirex.base.models.settings

import com.google.gson.annotations.SerializedName

/**
 * Theme colours and the menu and cart icon values, read from the settings by Gson; any may be
 * null.
 */
class ThemeOptions(
    @SerializedName("color1") val color1: String?,
    @SerializedName("color2") val color2: String?,
    @SerializedName("color3") val color3: String?,
    @SerializedName("menuIcon") val menuIcon: String?,
    @SerializedName("cartIcon") val cartIcon: String?,
)
