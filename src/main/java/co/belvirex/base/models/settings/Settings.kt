package co.belvirex.base.models.settings

import com.google.gson.annotations.SerializedName

/**
 * The "settings" JSON of the "Apps" row, read with Gson.
 */
class Settings(
    @SerializedName("themeOptions") val themeOptions: ThemeOptions?,
    @SerializedName("blocks") val blocks: List<SettingsBlock>?,
    @SerializedName("menus") val menus: List<SettingsMenu>?,
    @SerializedName("integrations") val integrations: List<SettingsIntegration>?,
)
