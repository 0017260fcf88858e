/*
 * Feeds a fixed list of image URLs to the product's image carousel, with one
 * ImageCarouselViewHolder per URL, loaded through the shared Glide manager.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import co.belvirex.app.productdetails.utils.viewHolders.ImageCarouselViewHolder
import com.bumptech.glide.RequestManager

/**
 * The URL list is fixed when the adapter is built; showing another product takes a new adapter, as
 * showProduct creates.
 */
internal class ImageCarouselAdapter(private val glideManager: RequestManager, private val urls: List<String>) :
    RecyclerView.Adapter<ImageCarouselViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageCarouselViewHolder(glideManager, parent)

    override fun getItemCount() = urls.size

    override fun onBindViewHolder(holder: ImageCarouselViewHolder, position: Int) = holder.setupView(urls[position])
}
