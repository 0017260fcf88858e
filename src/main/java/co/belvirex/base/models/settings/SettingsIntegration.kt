package co.belvirex.base.models.settings

import com.google.gson.annotations.SerializedName

/**
 * A third-party service that the app is configured to use: its name (an IntegrationsValues key),
 * key, base URL and further values by name.
 */
class SettingsIntegration(
    @SerializedName("name") val name: String?,
    @SerializedName("key") val key: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("values") val values: Map<String, String>?,
)
