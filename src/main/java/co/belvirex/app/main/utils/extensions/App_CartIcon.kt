/*
 * Maps the cart icon name in the app's theme options to a drawable resource.
 */
package co.belvirex.app.main.utils.extensions

import androidx.annotation.DrawableRes
import co.belvirex.app.main.R
import co.belvirex.base.models.app.App

@get:DrawableRes
val App.cartIcon: Int
    get() {
        // A null settings, themeOptions or cartIcon, or any unlisted name, falls to the else
        // branch, so the bag drawable is the default; names must match exactly, including the
        // space in the term receipt key.
        return when (settings?.themeOptions?.cartIcon) {
            "menu-icon-package" -> R.drawable.menu_icon_orders
            "menu-icon-handcart" -> R.drawable.menu_icon_handcart
            "menu-icon-term receipt" -> R.drawable.menu_icon_term_receipt
            "menu-icon-bag" -> R.drawable.menu_icon_bag
            "menu-icon-tag" -> R.drawable.menu_icon_tag
            "menu-icon-cart" -> R.drawable.menu_icon_cart
            "menu-icon-fncart" -> R.drawable.ic_menu_fncart
            "menu-icon-hanger" -> R.drawable.menu_icon_hanger
            else -> R.drawable.menu_icon_bag
        }
    }
