/*
 * Keys that product view holders use to map and look up layout views during binding.
 */
package co.belvirex.base.utils.constants

object LayoutConstants {
    const val ITEM_PRICE_COMPARE_AT = "itemPriceCompareAt"
    const val ITEM_PRICE = "itemPrice"
    const val ITEM_NAME = "itemName"
    const val IMAGE = "image"
    const val SOLD_OUT = "soldOut"
    const val IMAGE_CARD = "imageCard"
}
