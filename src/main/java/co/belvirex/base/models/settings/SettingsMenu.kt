/*
 * A menu entry read from the settings by Gson; any field stays null when its key is absent.
 */
package co.belvirex.base.models.settings

import com.google.gson.annotations.SerializedName

class SettingsMenu {
    @SerializedName("title") var title: String? = null
    @SerializedName("type") var type: String? = null
    @SerializedName("destination") var destination: String? = null
    @SerializedName("image") var image: String? = null
}
