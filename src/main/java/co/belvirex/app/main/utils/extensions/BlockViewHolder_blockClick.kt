/*
 * Attaches a click handler to a dashboard block's item view that forwards the click to the
 * listener according to the block's action option; any other action is ignored.
 */
package co.belvirex.app.main.utils.extensions

import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.base.models.settings.ActionEnum
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.utils.listeners.ItemsClickListener

internal fun BlockViewHolder.setupClick(
    itemsClickListener: ItemsClickListener,
    block: SettingsBlock
) {
    itemView.setOnClickListener {
        when (block.actionOption) {
            // Only the first collection is passed on; an empty list makes the click do nothing.
            ActionEnum.COLLECTION -> block.collectionsObjects.firstOrNull()?.let {
                itemsClickListener.onCollectionClicked(it)
            }
            // A null destination likewise makes the click do nothing.
            ActionEnum.WEB_PAGE -> block.destination?.let { itemsClickListener.onWebPageClick(it) }
            else -> {
                // no-op
            }
        }
    }
}
