/*
 * Base for activities that, on creation, tint the status bar from the loaded theme and call
 * ShopifyHelper.checkForClient, and that hide the keyboard before pausing. setupStatusBar reads
 * the shared BelvirexConfiguration app; when it is null the app is restarted and no styling
 * happens.
 */
package co.belvirex.base.modules

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import co.belvirex.base.utils.BelvirexConfiguration
import co.belvirex.base.utils.dataSources.ShopifyHelper
import co.belvirex.base.utils.extensions.getAsColor
import co.belvirex.base.utils.extensions.hideKeyboard
import co.belvirex.base.utils.extensions.isDark
import co.belvirex.base.utils.extensions.restartApp

abstract class BaseActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        ShopifyHelper.checkForClient(this)
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    /**
     * Set up the colors of the status bar, restarting the app if no configuration is loaded.
     */
    private fun setupStatusBar() {
        val app = BelvirexConfiguration.app
        if (app == null) {
            restartApp()
            return
        }
        // If any link in this chain is null, the status bar keeps its default color and icon
        // style.
        val color = app.settings?.themeOptions?.color1?.getAsColor()
        color?.let {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decorView = window.decorView

                // Dark colors clear the flags so status bar icons stay light; light colors set the
                // light-status-bar flag for dark icons.
                if (color.isDark()) {
                    decorView.systemUiVisibility = 0
                } else {
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }
    }
}
