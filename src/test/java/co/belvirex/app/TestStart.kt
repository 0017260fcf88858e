package co.belvirex.app

import android.content.Intent
import android.os.Looper
import co.belvirex.app.launcher.LauncherActivity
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

    fun idleUntil(seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
