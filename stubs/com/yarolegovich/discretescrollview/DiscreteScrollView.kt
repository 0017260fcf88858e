/*
 * Stand-in for the DiscreteScrollView library (com.yarolegovich.discretescrollview), which no
 * registry here serves: a horizontal RecyclerView that hands each child, on every layout and
 * scroll, its distance from the centre (0 centred, 1 one item-width away) to an item transformer.
 */
package com.yarolegovich.discretescrollview

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer

class DiscreteScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var itemTransformer: DiscreteScrollItemTransformer? = null
    private var offscreenItems = 0

    init {
        // Items scroll freely in this stub, because a plain LinearLayoutManager does no snapping,
        // while the library's own layout manager snaps the nearest item to the centre.
        layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
                applyItemTransformer()
            }

            override fun getExtraLayoutSpace(state: RecyclerView.State?): Int =
                offscreenItems * (getChildAt(0)?.width ?: 0)
        }
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = applyItemTransformer()
        })
    }

    fun setOffscreenItems(items: Int) {
        offscreenItems = items
        requestLayout()
    }

    fun setOverScrollEnabled(enabled: Boolean) {
        overScrollMode = if (enabled) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        itemTransformer = transformer
        applyItemTransformer()
    }

    private fun applyItemTransformer() {
        val transformer = itemTransformer ?: return
        val centre = width / 2f
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val childCentre = (child.left + child.right) / 2f
            val position = if (child.width == 0) 0f else ((childCentre - centre) / child.width).coerceIn(-1f, 1f)
            transformer.transformItem(child, position)
        }
    }
}
