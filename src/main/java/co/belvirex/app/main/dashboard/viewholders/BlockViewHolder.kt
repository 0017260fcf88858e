/*
 * Base class for a dashboard row: it inflates the given layout into the parent and passes each
 * non-null block assigned to it on to the subclass's onBlockChange.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.utils.extensions.inflate

/**
 * A dashboard row that shows one settings block.
 */
abstract class BlockViewHolder(parent: ViewGroup, @LayoutRes layout: Int) : RecyclerView.ViewHolder(parent.inflate(layout)) {

    var block: SettingsBlock? = null
        set(value) {
            field = value
            // Setting null stores it but skips onBlockChange, so the row keeps showing what it
            // last drew.
            value?.let { onBlockChange(it) }
        }

    abstract fun onBlockChange(block: SettingsBlock)
}
