/*
 * Stand-in for the Shopify Storefront SDK's types (com.shopify.buy3), which no registry here serves:
 * only the members that this app calls. Each type is filled by Gson from the GraphQL answers of
 * the Storefront stand-in server (stubs/server); connections keep their edges/node shape.
 */
package com.shopify.buy3

import java.io.Serializable
import java.math.BigDecimal

object Storefront {

    /** An object with a global id: base64 of "gid://shopify/<Type>/<number>". */
    interface Node {
        /**
         * The id is a plain String in this stub, while the Shopify SDK's Node gives its id as an
         * ID object.
         */
        val id: String
    }

    class QueryRoot(
        val shop: Shop? = null,
        val product: Product? = null,
        val productByHandle: Product? = null,
        val collections: List<Collection?>? = null,
        val customer: Customer? = null,
    ) : Serializable

    class Mutation(
        val customerCreate: CustomerCreatePayload? = null,
        val customerAccessTokenCreate: CustomerAccessTokenCreatePayload? = null,
    ) : Serializable

    class Shop(val name: String, val paymentSettings: PaymentSettings) : Serializable

    class PaymentSettings(val currencyCode: String, val countryCode: String) : Serializable

    class Image(val src: String) : Serializable

    class ImageEdge(val node: Image) : Serializable

    class ImageConnection(val edges: List<ImageEdge>) : Serializable

    class Product(
        override val id: String,
        val handle: String,
        val title: String,
        val description: String? = null,
        val images: ImageConnection? = null,
        val variants: ProductVariantConnection? = null,
    ) : Node, Serializable

    class ProductVariant(
        override val id: String,
        val title: String,
        val availableForSale: Boolean,
        val price: BigDecimal,
        val compareAtPrice: BigDecimal? = null,
        val image: Image? = null,
    ) : Node, Serializable

    class ProductVariantEdge(val node: ProductVariant) : Serializable

    class ProductVariantConnection(val edges: List<ProductVariantEdge>) : Serializable

    class ProductEdge(val node: Product) : Serializable

    class ProductConnection(val edges: List<ProductEdge>) : Serializable

    class Collection(
        override val id: String,
        val handle: String,
        val title: String,
        val image: Image? = null,
        val products: ProductConnection? = null,
    ) : Node, Serializable

    class Customer(
        override val id: String,
        val email: String,
        val firstName: String? = null,
        val lastName: String? = null,
    ) : Node, Serializable

    class CustomerUserError(val field: List<String>?, val message: String) : Serializable

    class CustomerCreatePayload(val customer: Customer?, val customerUserErrors: List<CustomerUserError>) : Serializable

    class CustomerAccessToken(val accessToken: String, val expiresAt: String) : Serializable

    class CustomerAccessTokenCreatePayload(
        val customerAccessToken: CustomerAccessToken?,
        val customerUserErrors: List<CustomerUserError>,
    ) : Serializable
}
