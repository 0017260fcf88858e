package co.belvirex.base.utils.extensions

import co.belvirex.base.utils.BelvirexConfiguration
import com.shopify.buy3.Storefront
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

fun Storefront.Product.getVariantsObjects() = variants?.edges?.map { it.node }

fun Storefront.Collection.getProductsItems() = products?.edges?.map { it.node } ?: listOf()

val Storefront.Product.availableVariants
    get() = getVariantsObjects()?.filter { it.availableForSale } ?: listOf()

/**
 * Prices are those of the first available variant, or of the first variant when none is.
 */
private val Storefront.Product.shownVariant
    get() = availableVariants.firstOrNull() ?: getVariantsObjects()?.firstOrNull()

val Storefront.Product.price: BigDecimal
    get() = shownVariant?.price ?: BigDecimal.ZERO

val Storefront.Product.compareAtPrice: BigDecimal
    get() = shownVariant?.compareAtPrice ?: BigDecimal.ZERO

val BigDecimal.asCurrency: String
    get() = NumberFormat.getCurrencyInstance().apply {
        BelvirexConfiguration.paymentSettings?.let { currency = Currency.getInstance(it.currencyCode) }
    }.format(this)

fun Storefront.Product.getImage() = images?.edges?.firstOrNull()?.node?.src

/**
 * The first image, asked for at the given width.
 */
fun Storefront.Product.imageWithSize(width: Int) = getImage()?.let { "$it?width=$width" }
