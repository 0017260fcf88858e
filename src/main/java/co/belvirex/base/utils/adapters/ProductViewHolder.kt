/*
 * Base holder that inflates a given layout and fills a product card with its name, price, optional
 * struck-through compare-at price, image and sold-out label. Subclasses only supply a map from
 * LayoutConstants keys to views. Each step fetches its views through that map with a safe cast, so
 * a missing key or a view of the wrong type leaves that part untouched. setupView is the only
 * public entry point and runs the steps in a fixed order on every bind.
 */
package co.belvirex.base.utils.adapters

import android.graphics.Paint
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import co.belvirex.app.R
import co.belvirex.base.utils.constants.LayoutConstants.IMAGE
import co.belvirex.base.utils.constants.LayoutConstants.IMAGE_CARD
import co.belvirex.base.utils.constants.LayoutConstants.ITEM_NAME
import co.belvirex.base.utils.constants.LayoutConstants.ITEM_PRICE
import co.belvirex.base.utils.constants.LayoutConstants.ITEM_PRICE_COMPARE_AT
import co.belvirex.base.utils.constants.LayoutConstants.SOLD_OUT
import co.belvirex.base.utils.extensions.asCurrency
import co.belvirex.base.utils.extensions.availableVariants
import co.belvirex.base.utils.extensions.checkIfIsSquare
import co.belvirex.base.utils.extensions.compareAtPrice
import co.belvirex.base.utils.extensions.gone
import co.belvirex.base.utils.extensions.imageWithSize
import co.belvirex.base.utils.extensions.inflate
import co.belvirex.base.utils.extensions.price
import co.belvirex.base.utils.extensions.setImageScale
import co.belvirex.base.utils.extensions.setUrlWithOwner
import co.belvirex.base.utils.extensions.visible

import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

abstract class ProductViewHolder(private val glideManager: RequestManager,
                        parent: ViewGroup,
                        @LayoutRes layout: Int)
    : RecyclerView.ViewHolder(parent.inflate(layout)) {

    /**
     * When itemPrice is given, it replaces the formatted product price as the main price text.
     * imageFill is passed on to the image scaling.
     */
    open fun setupView(product: Storefront.Product, itemPrice: String? = null, imageFill: Boolean = true) {
        getTextView(ITEM_NAME)?.text = product.title
        setupPrice(product, itemPrice)
        setupImage(product, imageFill)
        setupSoldOut(product)
    }

    private fun setupPrice(product: Storefront.Product, itemPrice: String?) {
        val itemPriceCompareAt = getTextView(ITEM_PRICE_COMPARE_AT)
        val itemPriceMain = getTextView(ITEM_PRICE)
        // The strike-through flag is OR-ed in on every bind, and setting it again has no further
        // effect.
        itemPriceCompareAt?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

        val priceLabelColor: Int
        // The compare-at price is shown, and the main price turns red, only when the compare-at
        // price is strictly higher. For example, a compare-at price of 20 against a price of 15
        // shows both. Equal values hide the compare-at label and use gray.
        if (product.compareAtPrice > product.price) {
            itemPriceCompareAt?.visible()
            itemPriceCompareAt?.text = product.compareAtPrice.asCurrency
            priceLabelColor = R.color.price_red
        } else {
            itemPriceCompareAt?.gone()
            priceLabelColor = R.color.price_gray
        }

        itemPriceMain?.setTextColor(ContextCompat.getColor(itemView.context, priceLabelColor))
        itemPriceMain?.text = itemPrice ?: product.price.asCurrency
    }

    private fun setupImage(product: Storefront.Product, imageFill: Boolean) {
        getImageView(IMAGE)?.apply {
            setImageScale(imageFill)
            setUrlWithOwner(glideManager, product.imageWithSize(400))
        }

        getCardView(IMAGE_CARD)?.checkIfIsSquare()
    }

    private fun setupSoldOut(product: Storefront.Product) {
        val soldOut = getTextView(SOLD_OUT)

        // A product with no available variants shows the sold-out label. Otherwise the label is
        // removed from the layout.
        if (product.availableVariants.isEmpty()) {
            soldOut?.visible()
        } else {
            soldOut?.gone()
        }
    }

    /**
     * Each lookup calls getViewsList again, so views are resolved fresh on every access.
     */
    private fun getTextView(key: String) = getViewsList()[key] as? TextView

    private fun getImageView(key: String) = getViewsList()[key] as? ImageView

    private fun getCardView(key: String) = getViewsList()[key] as? CardView

    abstract fun getViewsList(): Map<String, View>
}
