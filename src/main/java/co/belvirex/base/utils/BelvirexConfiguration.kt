package co.belvirex.base.utils

import co.belvirex.base.models.app.App
import co.belvirex.base.models.settings.Settings
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.models.settings.ThemeOptions
import com.shopify.buy3.Storefront

/**
 * Provides access to common application configuration parameters.
 */
object BelvirexConfiguration {

    /**
     * Processed settings blocks.
     */
    var processedBlocks: List<SettingsBlock>? = null

    /**
     * Settings and configuration for the app (colors, modules, templates, etc)
     */
    var app: App? = null

    /**
     * Shop details and payment options (all from Shopify)
     */
    var shop: Storefront.Shop? = null

    /**
     * Gets the payment settings of the shop.
     */
    val paymentSettings: Storefront.PaymentSettings?
        get() = shop?.paymentSettings

    /**
     * Gets the app settings.
     */
    val settings: Settings?
        get() = app?.settings

    /**
     * Gets the theme options.
     */
    val themeOptions: ThemeOptions?
        get() = settings?.themeOptions

    /**
     * Gets the settings blocks.
     */
    val blocks: List<SettingsBlock>?
        get() = settings?.blocks

    /**
     * Gets the color1 attribute from the theme options.
     */
    val color1: String?
        get() = themeOptions?.color1

    /**
     * Gets the color2 attribute from the theme options.
     */
    val color2: String?
        get() = themeOptions?.color2

    /**
     * Gets the color3 attribute from the theme options.
     */
    val color3: String?
        get() = themeOptions?.color3

    /**
     * Gets the menuIcon attribute from the theme options.
     */
    val menuIcon: String?
        get() = themeOptions?.menuIcon
}
