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

fun ViewGroup?.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(this!!.context).inflate(layout, this, attachToRoot)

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
 * Height becomes the width times the multiplier once the view is laid out.
 */
fun View.setMultiplier(multiplier: Float) {
    post {
        layoutParams = layoutParams.apply { height = (width * multiplier).toInt() }
    }
}

/**
 * A view whose height differs from its width is made square once laid out.
 */
fun View.checkIfIsSquare() {
    post {
        if (width > 0 && height != width) {
            layoutParams = layoutParams.apply { height = width }
        }
    }
}

fun View.setWidthPercentage(percentage: Int) {
    layoutParams = layoutParams.apply { width = resources.displayMetrics.widthPixels * percentage / 100 }
}

fun View.setWidthAsHalf() = setWidthPercentage(50)
