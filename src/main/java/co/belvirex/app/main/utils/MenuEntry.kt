/*
 * Wraps a SettingsMenu and resolves its destination through MenuDestination.fromString from the
 * menu's type and destination strings, and offers a factory that builds a view-type entry for the
 * account screen with a localized title.
 */
package co.belvirex.app.main.utils

import android.content.Context

import co.belvirex.app.R
import co.belvirex.base.models.settings.SettingsMenu

class MenuEntry(
    val settingsMenu: SettingsMenu,
) {

    /**
     * Computed once at construction, so later changes to the menu's type or destination are not
     * reflected here.
     */
    val menuDestination = MenuDestination.fromString(settingsMenu.type, settingsMenu.destination)

    fun isView(): Boolean {
        return settingsMenu.type == VIEW
    }

    companion object {
        const val VIEW = "view"

        fun myAccountEntry(context: Context): MenuEntry {
            val menu = SettingsMenu()
            menu.title = context.getString(R.string.my_account)
            menu.type = VIEW
            menu.destination = MenuDestination.MY_ACCOUNT.asString
            return MenuEntry(menu)
        }
    }
}
