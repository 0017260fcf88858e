/*
 * Binds one carousel row by loading an image URL through a Glide RequestManager supplied by the
 * caller, then running checkIfIsSquare on the image view.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.base.utils.extensions.checkIfIsSquare
import co.belvirex.base.utils.extensions.inflate
import co.belvirex.base.utils.extensions.setUrlWithOwner
import com.bumptech.glide.RequestManager
import kotlinx.android.synthetic.main.item_image_carousel.view.*

internal class ImageCarouselViewHolder(private val glideManager: RequestManager, parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_image_carousel)) {

    fun setupView(url: String) {
        val imageView = itemView.imageView
        imageView.setUrlWithOwner(glideManager, url)

        imageView.checkIfIsSquare()
    }
}
