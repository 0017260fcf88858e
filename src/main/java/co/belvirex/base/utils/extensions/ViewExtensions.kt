package co.belvirex.base.utils.extensions

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.RequestManager

fun ViewGroup?.inflate(@LayoutRes layout: Int): View = LayoutInflater.from(this!!.context).inflate(layout, this, false)

fun <T> LifecycleOwner.setupObserver(observer: Pair<LiveData<T>, (T) -> Unit>) {
    observer.first.observe(this, Observer { value -> value?.let(observer.second) })
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun ImageView.setImageScale(imageFill: Boolean) {
    scaleType = if (imageFill) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
}

fun ImageView.setUrlWithOwner(glideManager: RequestManager, url: String?) {
    glideManager.load(url).into(this)
}

/**
 * Runs the action once the view has its width: now, or after a layout that gives it one.
 */
private fun View.afterLayout(action: View.() -> Unit) {
    if (width > 0 && !isLayoutRequested) return action()
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (width == 0) return
            removeOnLayoutChangeListener(this)
            post { action() }
        }
    })
}

/**
 * Height becomes the width times the multiplier; before its first layout the view is taken to be
 * as wide as the screen.
 */
fun View.setMultiplier(multiplier: Float) {
    val viewWidth = if (width > 0) width else resources.displayMetrics.widthPixels
    layoutParams = layoutParams.apply { height = (viewWidth * multiplier).toInt() }
}

/**
 * A view whose height differs from its width is made square once laid out.
 */
fun View.checkIfIsSquare() = afterLayout {
    val viewWidth = width
    if (height != viewWidth) {
        layoutParams = layoutParams.apply { height = viewWidth }
    }
}

fun View.setWidthPercentage(percentage: Int) {
    val screenWidth = resources.displayMetrics.widthPixels
    layoutParams = layoutParams.apply { width = screenWidth * percentage / 100 }
}

fun View.setWidthAsHalf() = setWidthPercentage(50)
