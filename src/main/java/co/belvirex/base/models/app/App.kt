package co.belvirex.base.models.app

import co.belvirex.base.models.settings.Settings

/**
 * The app's configuration, as read from its "Apps" row on Parse.
 */
data class App(
    val shopifyApiKey: String?,
    val shopifyStore: String?,
    val createdAt: String?,
    val settings: Settings?,
    val mainLogo: String?,
    val appIcon: String?,
    val title: String?,
    val isInstantApp: Boolean,
)
