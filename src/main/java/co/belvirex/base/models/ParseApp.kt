/*
 * Maps a Parse object of class "Apps" onto the app's App model. String fields are read through
 * ParseStringDelegate, settings come from a JSON field via Gson, and the logo and icon come from
 * Parse files as URLs.
 */
package co.belvirex.base.models

import co.belvirex.base.models.app.App
import co.belvirex.base.models.settings.Settings
import co.belvirex.base.utils.delegates.ParseStringDelegate
import co.belvirex.base.utils.extensions.getJson

import com.google.gson.Gson
import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("Apps")
class ParseApp : ParseObject() {

    private var shopifyApiKey by ParseStringDelegate()
    private var shopifyStore by ParseStringDelegate()
    private var createdAt by ParseStringDelegate()

    /**
     * Parsed on first read and then cached, so later changes to the stored settings field are not
     * seen by this instance.
     */
    val settings by lazy {
        Gson().fromJson(this.getJson("settings"), Settings::class.java)
    }
    private val mainLogo by lazy {
        this.getParseFile("mainLogo").url
    }
    private val appIcon by lazy {
        this.getParseFile("appIcon").url
    }

    var title by ParseStringDelegate()

    fun getAsApp(): App {
        return App(
            shopifyApiKey,
            shopifyStore,
            createdAt,
            settings,
            mainLogo,
            appIcon,
            title,
            false
        )
    }
}
