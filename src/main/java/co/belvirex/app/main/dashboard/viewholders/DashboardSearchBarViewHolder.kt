/*
 * Binds a search bar block. The block's placeholder becomes the field hint, and a single click
 * listener on the row, the icon and the text field reports the row view and hint to the listener.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.View
import android.view.ViewGroup

import co.belvirex.app.main.R
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.utils.listeners.ItemsClickListener

import kotlinx.android.synthetic.main.item_dashboard_search_bar.view.*

class DashboardSearchBarViewHolder(
        private val itemsClickListener: ItemsClickListener,
        parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_search_bar) {

    override fun onBlockChange(block: SettingsBlock) {
        // With no placeholder, the row gets neither a hint nor any click handling.
        block.placeholder?.let { hint ->
            itemView.editText.hint = hint
            // One listener instance is shared, so a tap on any of the three views gives the same
            // onSearchClicked call.
            View.OnClickListener {
                itemsClickListener.onSearchClicked(itemView, hint)
            }.let {
                itemView.setOnClickListener(it)
                itemView.searchIcon.setOnClickListener(it)
                itemView.editText.setOnClickListener(it)
            }
        }
    }
}
