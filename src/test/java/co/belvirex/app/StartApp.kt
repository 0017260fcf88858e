/*
 * Drives MainActivity through setup with the intent that TestStart.startApp returns, then waits
 * for the dashboard list and its images. Finally it prints the visible texts and draws the decor
 * view into a PNG.
 */
package co.belvirex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.belvirex.app.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (left out of the default test run): the app's start under Robolectric
 * until the main screen shows; prints the screen's visible texts and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StartApp {

    @Test
    fun start() {
        // setup takes the activity through create, start and resume, so it is laid out before the
        // wait begins.
        val main = Robolectric.buildActivity(MainActivity::class.java, TestStart.startApp()).setup().get()
        // Waits until the recycler view has at least one row bound.
        TestStart.idleUntil { main.findViewById<ViewGroup>(co.belvirex.app.main.R.id.recyclerView).childCount > 0 }
        // Lets the images arrive.
        repeat(100) {
            // Each pass runs the queued main-looper tasks, then sleeps 20 ms so background loads
            // can post their results. The 100 passes add up to about two seconds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val root = main.window.decorView
        println("Main screen: ${main.title}")
        printTexts(root)
        // The bitmap takes the decor view's laid-out size, which follows the @Config qualifiers.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. PNG is lossless, so the quality value of
        // 100 has no effect.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printTexts(view: View) {
        // isShown also checks ancestors, so hidden subtrees are skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        // Walks the children in order, depth first.
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
