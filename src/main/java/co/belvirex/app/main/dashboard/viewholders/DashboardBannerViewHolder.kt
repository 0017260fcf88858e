/*
 * Binds a banner block by sizing the image with the block's multiplier, applying its fill mode,
 * loading imageSrc through the shared Glide RequestManager and wiring the tap to the listener
 * through setupClick.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup

import co.belvirex.app.main.R
import co.belvirex.app.main.utils.extensions.setupClick
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.utils.extensions.setImageScale
import co.belvirex.base.utils.extensions.setMultiplier
import co.belvirex.base.utils.extensions.setUrlWithOwner
import co.belvirex.base.utils.listeners.ItemsClickListener

import com.bumptech.glide.RequestManager

import kotlinx.android.synthetic.main.item_dashboard_banner.view.*

class DashboardBannerViewHolder(
        private val glideManager: RequestManager,
        val itemsClickListener: ItemsClickListener,
        parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_banner) {

    override fun onBlockChange(block: SettingsBlock) {
        // A null multiplier falls back to 1, so the image keeps the layout's base proportion.
        itemView.image.setMultiplier(block.multiplier ?: 1f)
        itemView.image.setImageScale(block.imageFill)
        itemView.image.setUrlWithOwner(glideManager, block.imageSrc)
        setupClick(itemsClickListener, block)
    }
}
