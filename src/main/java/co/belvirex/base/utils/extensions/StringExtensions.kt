package co.belvirex.base.utils.extensions

import android.graphics.Color
import android.util.Base64
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.getAsBase64(): String = Base64.encodeToString(toByteArray(), Base64.NO_WRAP)

/**
 * A raw product number as the Storefront's global product id.
 */
fun String.getAsFullProductId() = "gid://shopify/Product/$this".getAsBase64()

fun String.getAsColor() = Color.parseColor(this)

/**
 * Perceived brightness below one half counts as dark.
 */
fun Int.isDark() = (0.299 * Color.red(this) + 0.587 * Color.green(this) + 0.114 * Color.blue(this)) / 255 < 0.5

private fun isoFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

fun Date.getAsString(): String = isoFormat().format(this)

fun String.getAsDate(): Date = isoFormat().parse(this)!!
