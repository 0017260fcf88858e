/*
 * Product lookups by id or by handle. Both go to ShopifyHelper.fetchProduct with the matching root
 * field and GraphQL variable type.
 */
package co.belvirex.base.utils.dataSources

import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront

interface ProductsDataSource {
    fun findProductById(productId: String, success: (Storefront.Product?) -> Unit, failure: (GraphError) -> Unit)
    fun findProductByHandle(productHandle: String, success: (Storefront.Product?) -> Unit, failure: (GraphError) -> Unit)
}

object ShopifyProductsDataSource : ProductsDataSource {
    /**
     * An id is declared as ID! and resolved through the generic node field.
     */
    override fun findProductById(productId: String, success: (Storefront.Product?) -> Unit, failure: (GraphError) -> Unit) =
        ShopifyHelper.fetchProduct("node(id: \$value)", "ID!", productId, success, failure)

    /**
     * A handle is declared as String! and resolved through productByHandle. success receives the
     * possibly null product.
     */
    override fun findProductByHandle(productHandle: String, success: (Storefront.Product?) -> Unit, failure: (GraphError) -> Unit) =
        ShopifyHelper.fetchProduct("productByHandle(handle: \$value)", "String!", productHandle, success, failure)
}
