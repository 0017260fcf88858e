/*
 * Converts density-independent pixels into screen pixels.
 */
package co.belvirex.base.utils.helpers

import android.content.Context

object DimensionHelper {
    /**
     * For example, 8dp at density 2.0 gives 16f; the result is not rounded.
     */
    fun convertDpToPixel(dp: Float, context: Context) = dp * context.resources.displayMetrics.density
}
