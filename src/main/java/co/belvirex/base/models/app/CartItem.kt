/*
 * One cart line: a product, the chosen variant, and a quantity that can change and starts at 1.
 */
package co.belvirex.base.models.app

import com.shopify.buy3.Storefront
import java.io.Serializable

data class CartItem(
    val product: Storefront.Product,
    val variant: Storefront.ProductVariant,
    var quantity: Int = 1,
) : Serializable
