/*
 * Stand-in for the DiscreteScrollView library's item transformer contract
 * (com.yarolegovich.discretescrollview.transform).
 */
package com.yarolegovich.discretescrollview.transform

import android.view.View

interface DiscreteScrollItemTransformer {
    /** position: -1..1, the item's distance from the centre in item widths. */
    fun transformItem(item: View, position: Float)
}
