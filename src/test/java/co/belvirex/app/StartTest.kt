/*
 * Robolectric tests of the start path against the seeded backend data that the assertions name.
 * They cover the processed dashboard blocks and shop, the lookup of an unknown app, the App
 * model's fields and file URLs, Parse login, and the saved customer token's expiry and lookups.
 */
package co.belvirex.app

import co.belvirex.app.main.MainActivity
import co.belvirex.base.utils.BelvirexConfiguration
import co.belvirex.base.utils.ParseHelper
import co.belvirex.base.utils.dataSources.UserToken
import co.belvirex.base.utils.dataSources.UserTokenDataSource
import co.belvirex.base.utils.extensions.getProductsItems
import co.belvirex.base.utils.helpers.DashboardBlockType.*
import com.parse.ParseException
import com.parse.ParseUser
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * The Robolectric application serves as the Context for preferences and Parse calls.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun startOpensTheMainScreenWithTheProcessedBlocks() {
        // startApp must return an intent for MainActivity, and by then the blocks have been
        // processed.
        assertEquals(MainActivity::class.java.name, TestStart.startApp().component!!.className)
        val blocks = BelvirexConfiguration.processedBlocks!!
        // The seeded settings hold one block of each of the five types, in the enum's order.
        assertEquals(listOf(BANNER, SEARCH_BAR, VIDEO, SINGLE_COLLECTION_CARD, SINGLE_COLLECTION_CAROUSEL), blocks.map { it.type })
        // Block 0 resolves to the single collection Summer.
        assertEquals(listOf("Summer"), blocks[0].collectionsObjects.map { it.title })
        // single() requires the carousel to name exactly one collection; its products must come
        // back in this order.
        assertEquals(listOf("Leather Wallet", "Polarized Sunglasses"), blocks[4].collectionsObjects.single().getProductsItems().map { it.title })
        // The shop was fetched during start as well, with USD as its currency.
        assertEquals("USD", BelvirexConfiguration.shop!!.paymentSettings.currencyCode)
    }

    @Test
    fun unknownAppIdFails() {
        // Runs the start path first, as every test here does, before calling queryApplication
        // directly.
        TestStart.startApp()
        var message: String? = null
        // The success callback must not run, and the error callback's second argument is ignored.
        ParseHelper.queryApplication(context, "noSuchApp", { fail() }) { error, _ -> message = error.message }
        // Callbacks arrive asynchronously, so the test idles until the message is set.
        TestStart.idleUntil { message != null }
        assertEquals("App not found", message)
    }

    @Test
    fun getAsAppGivesKeysTitleSettingsAndFiles() {
        TestStart.startApp()
        val app = BelvirexConfiguration.app!!
        // The key, store domain and title as seeded.
        assertEquals(listOf("storefrontToken123", "127.0.0.1:1337", "Belvirex Demo"), listOf(app.shopifyApiKey, app.shopifyStore, app.title))
        assertEquals("#1E3A5F", app.settings!!.themeOptions!!.color1)
        // The logo URL must point at the Parse files endpoint for belvirexApp, with a generated
        // prefix before _mainLogo.png. The URL doubles as the assertion message.
        assertTrue(app.mainLogo!!, app.mainLogo!!.matches(Regex("http://127.0.0.1:1337/parse/files/belvirexApp/\\w+_mainLogo.png")))
        assertTrue(app.appIcon!!, app.appIcon!!.endsWith("_appIcon.png"))
    }

    @Test
    fun parseLoginTakesOnlyTheRightPassword() {
        TestStart.startApp()
        var user: ParseUser? = null
        var error: ParseException? = null
        // Both logins run at once. The right password must yield the user. The wrong one must
        // yield OBJECT_NOT_FOUND, the code Parse gives for bad credentials.
        ParseHelper.loginUser("parse@example.com", "parsepass1", { user = it }) { fail(it.message) }
        ParseHelper.loginUser("parse@example.com", "wrong", { fail() }) { error = it }
        TestStart.idleUntil { user != null && error != null }
        assertEquals("parse@example.com", user!!.username)
        assertEquals(ParseException.OBJECT_NOT_FOUND, error!!.code)
    }

    @Test
    fun userTokenIsKeptExpiresAndGivesTheCustomer() {
        TestStart.startApp()
        // Before logging in, whatever getUserToken returns must count as expired.
        assertTrue(UserTokenDataSource.isExpired(UserTokenDataSource.getUserToken(context)))
        // logIn must produce a token that has not expired.
        val token = TestStart.logIn(context)
        assertFalse(UserTokenDataSource.isExpired(token))
        var email: String? = null
        var id: String? = null
        // Both lookups run at once, and the email lookup's first callback must not fire.
        UserTokenDataSource.getUserEmail(context, { fail() }) { email = it }
        UserTokenDataSource.getUserId(context) { id = it }
        TestStart.idleUntil { email != null && id != null }
        assertEquals(listOf("jane@example.com", "501"), listOf(email, id))

        // Saves the same token string again, but dated in the past.
        UserTokenDataSource.saveUserToken(context, UserToken(token.token, "2020-01-01T00:00:00Z"))
        // A sentinel value that must be replaced by null.
        var expiredEmail: String? = "not called"
        UserTokenDataSource.getUserEmail(context, { fail() }) { expiredEmail = it }
        // Checked without idling the looper: with an expired token, getUserEmail answers null at
        // once.
        assertNull(expiredEmail)
    }
}
