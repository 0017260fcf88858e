package co.belvirex.base.utils.helpers

import android.content.Context
import co.belvirex.base.models.app.CartItem

/**
 * The shopping cart of this run of the app.
 */
object CartHelper {

    val items = mutableListOf<CartItem>()

    fun initCart(context: Context) {
        items.clear()
    }

    /**
     * A variant already in the cart gets one more of it.
     */
    fun addProduct(cartItem: CartItem) {
        items.firstOrNull { it.variant.id == cartItem.variant.id }?.let { it.quantity++ } ?: items.add(cartItem)
    }
}
