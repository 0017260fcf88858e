package co.belvirex.base.utils.enums

import co.belvirex.base.models.settings.SettingsIntegration
import co.belvirex.base.utils.BelvirexConfiguration

/**
 * The third-party services, by their name in the settings' integrations.
 */
enum class IntegrationsValues(val key: String) {
    WISH_LIST("wish_list"),
    STAMPED("stamped"),
    YOTPO("yotpo"),
    INSTANT_SEARCH("instant_search");

    /**
     * The service's base URL, from its integration in the settings.
     */
    val url: String?
        get() = getIntegration(this)?.url

    companion object {
        fun getIntegration(value: IntegrationsValues): SettingsIntegration? =
            BelvirexConfiguration.settings?.integrations?.firstOrNull { it.name == value.key }
    }
}
