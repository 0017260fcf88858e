package co.belvirex.app

import android.content.Context
import android.content.Intent
import android.os.Looper
import co.belvirex.app.launcher.LauncherActivity
import co.belvirex.base.utils.BelvirexConfiguration
import co.belvirex.base.utils.dataSources.ShopifyHelper
import co.belvirex.base.utils.dataSources.UserToken
import co.belvirex.base.utils.dataSources.UserTokenDataSource
import co.belvirex.base.utils.extensions.getAsString
import co.belvirex.base.utils.extensions.getProductsItems
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Test helpers: the app's own start against the stand-in server (stubs/server), and waiting on
 * the main looper for answers that arrive from other threads.
 */
object TestStart {

    /**
     * Runs the launcher until it opens the next screen, and gives that screen's intent.
     */
    fun startApp(): Intent {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        var next: Intent? = null
        idleUntil { shadowOf(launcher).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    fun product(handle: String) = BelvirexConfiguration.processedBlocks!!.flatMap { it.collectionsObjects }
        .flatMap { it.getProductsItems() }.first { it.handle == handle }

    /**
     * Logs the seed's customer in, as the account screen does, and keeps the token.
     */
    fun logIn(context: Context): UserToken {
        ShopifyHelper.authenticate("jane@example.com", "secret123", { token, expiration ->
            UserTokenDataSource.saveUserToken(context, UserToken(token, expiration.getAsString()))
        }, { fail(it) })
        idleUntil { UserTokenDataSource.getUserToken(context) != null }
        return UserTokenDataSource.getUserToken(context)!!
    }

    fun idleUntil(seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
