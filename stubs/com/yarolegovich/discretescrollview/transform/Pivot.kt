/*
 * Stand-in for the DiscreteScrollView library's scaling pivot (com.yarolegovich.discretescrollview.transform).
 */
package com.yarolegovich.discretescrollview.transform

import android.view.View

object Pivot {
    enum class X {
        LEFT, CENTER, RIGHT;

        fun setOn(view: View) {
            view.pivotX = when (this) { LEFT -> 0f; CENTER -> view.width / 2f; RIGHT -> view.width.toFloat() }
        }
    }

    enum class Y {
        TOP, CENTER, BOTTOM;

        fun setOn(view: View) {
            view.pivotY = when (this) { TOP -> 0f; CENTER -> view.height / 2f; BOTTOM -> view.height.toFloat() }
        }
    }
}
