/*
 * Translates icon names stored in settings menus into drawable resources, returning null when no
 * icon applies. imageStringToRes holds the lookup table, and the SettingsMenu.imageResource
 * property applies it to the menu's image field. Several names share one drawable, so older names
 * such as carticon sit alongside the menu-icon names for the same image.
 */
package co.belvirex.app.main.utils.extensions

import androidx.annotation.DrawableRes
import co.belvirex.app.main.R
import co.belvirex.base.models.settings.SettingsMenu

/**
 * Matching is exact and case-sensitive on the whole string, so a name with different case or extra
 * whitespace returns null. Aliases are grouped: for example, 'menu-icon-package', 'ordericon' and
 * 'menu-icon-orders' all give the orders drawable, 'menu-icon-grid' gives the browse drawable, and
 * 'lookbookicon' gives photos rather than lookbook.
 */
@Suppress("CyclomaticComplexMethod")
@DrawableRes
fun imageStringToRes(image: String?): Int? {
    // Unlike App.cartIcon, which falls back to the bag drawable, both a null name and an unknown
    // name yield null here, leaving the fallback to the caller.
    return when (image) {
        // A missing image returns null before any string branch is compared.
        null -> null

        "menu-icon-package", "ordericon", "menu-icon-orders" ->
            R.drawable.menu_icon_orders
        "menu-icon-fnheart" -> R.drawable.ic_menu_fnheart
        "supporticon" -> R.drawable.menu_icon_support
        "menu-icon-hamburger" -> R.drawable.menu_icon_hamburger
        "menu-icon-handcart" -> R.drawable.menu_icon_handcart
        "abouticon" -> R.drawable.menu_icon_about
        "menu-icon-glasses" -> R.drawable.menu_icon_glasses
        "menu-icon-delivery" -> R.drawable.menu_icon_delivery
        "menu-icon-locator" -> R.drawable.menu_icon_locator
        "menu-icon-instagram" -> R.drawable.menu_icon_instagram
        "menu-icon-fnfeatured" -> R.drawable.ic_menu_fnfeatured
        "blogicon" -> R.drawable.menu_icon_blog
        "instagramicon" -> R.drawable.menu_icon_instagram
        "shopicon" -> R.drawable.menu_icon_tag
        "menu-icon-contact" -> R.drawable.menu_icon_contact
        "menu-icon-lightning" -> R.drawable.menu_icon_lightning
        "menu-icon-term receipt" -> R.drawable.menu_icon_term_receipt
        "browseicon" -> R.drawable.menu_icon_browse
        "locationicon" -> R.drawable.menu_icon_locator
        "carticon" -> R.drawable.menu_icon_bag
        "infoicon" -> R.drawable.infoicon
        "menu-icon-bookmark" -> R.drawable.menu_icon_bookmark
        "globeicon" -> R.drawable.menu_icon_globe
        "menu-icon-bag" -> R.drawable.menu_icon_bag
        "menu-icon-tag" -> R.drawable.menu_icon_tag
        "menu-icon-lookbook" -> R.drawable.menu_icon_lookbook
        "lookbookicon" -> R.drawable.menu_icon_photos
        "menu-icon-about" -> R.drawable.menu_icon_about
        "menu-icon-cards" -> R.drawable.menu_icon_cards
        "menu-icon-check" -> R.drawable.menu_icon_check
        "menu-icon-fngem" -> R.drawable.ic_menu_fngem
        "menu-icon-globe" -> R.drawable.menu_icon_globe
        "menu-icon-heart" -> R.drawable.menu_icon_heart
        "menu-icon-paper" -> R.drawable.menu_icon_paper
        "menu-icon-dresser" -> R.drawable.menu_icon_dresser
        "menu-icon-shirt" -> R.drawable.menu_icon_shirt
        "menu-icon-shoes" -> R.drawable.menu_icon_shoes
        "menu-icon-watch" -> R.drawable.menu_icon_watch
        "menu-icon-write" -> R.drawable.menu_icon_write
        "accounticon" -> R.drawable.menu_icon_account
        "menu-icon-beer" -> R.drawable.menu_icon_beer
        "menu-icon-blog" -> R.drawable.menu_icon_blog
        "menu-icon-cart" -> R.drawable.menu_icon_cart
        "menu-icon-fork" -> R.drawable.menu_icon_fork
        "menu-icon-grid" -> R.drawable.menu_icon_browse
        "menu-icon-info" -> R.drawable.menu_icon_info
        "menu-icon-mail" -> R.drawable.menu_icon_mail
        "menu-icon-more" -> R.drawable.menu_icon_more
        "menu-icon-page" -> R.drawable.menu_icon_page
        "menu-icon-sale" -> R.drawable.menu_icon_sale
        "menu-icon-star" -> R.drawable.menu_icon_star
        "menu-icon-fnaccount" -> R.drawable.ic_menu_fnaccount
        "menu-icon-speaker" -> R.drawable.menu_icon_speaker
        "menu-icon-support" -> R.drawable.menu_icon_support
        "menu-icon-alerts" -> R.drawable.menu_icon_alerts
        "menu-icon-banana" -> R.drawable.menu_icon_banana
        "menu-icon-browse" -> R.drawable.menu_icon_browse
        "menu-icon-carton" -> R.drawable.menu_icon_carton
        "menu-icon-cheese" -> R.drawable.menu_icon_cheese
        "menu-icon-donuts" -> R.drawable.menu_icon_donuts
        "menu-icon-fncart" -> R.drawable.ic_menu_fncart
        "menu-icon-hanger" -> R.drawable.menu_icon_hanger
        "menu-icon-fnbrowse" -> R.drawable.ic_menu_fnbrowse
        "menu-icon-photos" -> R.drawable.menu_icon_photos
        "heart-icon" -> R.drawable.heart_icon
        "alertsicon" -> R.drawable.menu_icon_alerts
        "menu-icon-account" -> R.drawable.menu_icon_account
        "menu-icon-scroll" -> R.drawable.menu_icon_scroll
        "menu-icon-search" -> R.drawable.menu_icon_search
        "menu-icon-shorts" -> R.drawable.menu_icon_shorts
        "menu-icon-tshirt" -> R.drawable.menu_icon_tshirt
        "termsicon" -> R.drawable.menu_icon_scroll
        "menu-icon-fnorders" -> R.drawable.ic_menu_fnorders

        else -> null
    }
}

/**
 * A getter with no backing field, so it reads image on every access and follows later changes to
 * it; for example, an image of 'carticon' gives the bag drawable, while 'cart' gives null.
 */
@get:DrawableRes
internal val SettingsMenu.imageResource: Int?
    get() = imageStringToRes(this.image)
