/*
 * Builds Storefront GraphQL queries and mutations as strings and runs them through one shared
 * GraphClient. That client is created from BelvirexConfiguration.app by setupClient or
 * checkForClient. Every request goes through query or mutate, which report a missing client
 * through the failure callback instead of throwing. processBlocks gets all collections the
 * dashboard blocks name in one request and writes them back onto the blocks. The customer calls
 * cover logging in for an access token, signing up, and reading the customer behind a token.
 */
package co.belvirex.base.utils.dataSources

import android.content.Context
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.utils.BelvirexConfiguration
import co.belvirex.base.utils.extensions.getAsDate
import com.shopify.buy3.GraphClient
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import java.util.Date

/**
 * Calls to the shop's Storefront API through the client built from the loaded App.
 */
object ShopifyHelper {

    /**
     * The product selection shared by collection and product queries. It asks for only the first
     * 10 images and the first 250 variants of each product.
     */
    private const val PRODUCT_FIELDS = "id handle title description " +
        "images(first: 10) { edges { node { src } } } " +
        "variants(first: 250) { edges { node { id title availableForSale price compareAtPrice image { src } } } }"

    /**
     * Null until setupClient finds a loaded app. Until then every request fails with "No
     * Storefront client".
     */
    private var client: GraphClient? = null

    /**
     * Replaces any existing client. With no app loaded it leaves the client as it was. A missing
     * store or key is passed as an empty string.
     */
    fun setupClient(context: Context) {
        BelvirexConfiguration.app?.let { app ->
            client = GraphClient(app.shopifyStore ?: "", app.shopifyApiKey ?: "")
        }
    }

    /**
     * Builds the client when a configuration is loaded and no client is there yet.
     */
    fun checkForClient(context: Context) {
        if (client == null) {
            setupClient(context)
        }
    }

    /**
     * With no client, failure receives a GraphError in place of a response.
     */
    private fun query(query: String, variables: Map<String, Any?>, success: (Storefront.QueryRoot) -> Unit, failure: (GraphError) -> Unit) {
        client?.queryGraph(query, variables, success, failure) ?: failure(GraphError("No Storefront client"))
    }

    /**
     * Mutation errors are reduced to their message text, or an empty string. This lets callers use
     * one String handler for both transport errors and user errors.
     */
    private fun mutate(mutation: String, variables: Map<String, Any?>, success: (Storefront.Mutation) -> Unit, failure: (String) -> Unit) {
        client?.mutateGraph(mutation, variables, success) { failure(it.localizedMessage ?: "") }
            ?: failure("No Storefront client")
    }

    /**
     * Asks only for the name and the payment currency and country. shop is asserted non-null, so a
     * response without it throws inside the success callback.
     */
    fun fetchShop(success: (Storefront.Shop) -> Unit, failure: (GraphError) -> Unit) =
        query("{ shop { name paymentSettings { currencyCode countryCode } } }", mapOf(), { success(it.shop!!) }, failure)

    /**
     * Loads each block's collections, with their products, into collectionsObjects, then keeps the
     * blocks as BelvirexConfiguration.processedBlocks.
     */
    fun processBlocks(blocks: List<SettingsBlock>, success: () -> Unit, failure: (GraphError) -> Unit) {
        // Ids are merged and de-duplicated across all blocks, so one request serves every block.
        // For example, blocks naming [A, B] and [B] lead to a request for [A, B].
        val ids = blocks.flatMap { it.collections ?: listOf() }.distinct()
        fetchCollections(ids, { found ->
            val collections = found.associateBy { it.id }
            // Each block keeps its own id order, and ids missing from the response are dropped.
            // For example, a block naming [A, C] where C was not returned ends up with only A.
            blocks.forEach { block -> block.collectionsObjects = block.collections.orEmpty().mapNotNull { collections[it] } }
            // Set only after every block is filled, and left untouched when the request fails.
            BelvirexConfiguration.processedBlocks = blocks
            success()
        }, failure)
    }

    /**
     * Loads the collections of these ids, with their products.
     */
    fun fetchCollections(ids: List<String>, success: (List<Storefront.Collection>) -> Unit, failure: (GraphError) -> Unit) =
        query("query(\$ids: [ID!]!) { collections: nodes(ids: \$ids) { ... on Collection { id handle title image { src } " +
            "products(first: 250) { edges { node { $PRODUCT_FIELDS } } } } } }", mapOf("ids" to ids),
            { success(it.collections.orEmpty().filterNotNull()) }, failure)

    /**
     * Asks for one product through the given root field, which takes its argument as $value.
     */
    fun fetchProduct(field: String, type: String, value: String, success: (Storefront.Product?) -> Unit, failure: (GraphError) -> Unit) =
        query("query(\$value: $type) { product: $field { ... on Product { $PRODUCT_FIELDS } } }", mapOf("value" to value),
            { success(it.product) }, failure)

    /**
     * Trades an email and password for a customer access token. successHandler gets the token and
     * its expiresAt string parsed by getAsDate.
     */
    fun authenticate(email: String, password: String, successHandler: (String, Date) -> Unit, failureHandler: (String) -> Unit) =
        mutate("mutation(\$input: CustomerAccessTokenCreateInput!) { customerAccessTokenCreate(input: \$input) { " +
            "customerAccessToken { accessToken expiresAt } customerUserErrors { field message } } }",
            mapOf("input" to mapOf("email" to email, "password" to password)), { mutation ->
                val payload = mutation.customerAccessTokenCreate
                // A null token means the login was refused.
                val token = payload?.customerAccessToken
                if (token != null) {
                    successHandler(token.accessToken, token.expiresAt.getAsDate())
                } else {
                    // Reports the first user error's message, or an empty string when there is
                    // none.
                    failureHandler(payload?.customerUserErrors?.firstOrNull()?.message ?: "")
                }
            }, failureHandler)

    /**
     * Signs a customer up. On success, authenticateBlock is called with no arguments; the created
     * customer's id and email are not passed to it.
     */
    fun createCustomer(firstName: String, lastName: String, email: String, password: String,
                       authenticateBlock: () -> Unit, errorBlock: (String) -> Unit) =
        mutate("mutation(\$input: CustomerCreateInput!) { customerCreate(input: \$input) { " +
            "customer { id email } customerUserErrors { field message } } }",
            mapOf("input" to mapOf("firstName" to firstName, "lastName" to lastName, "email" to email, "password" to password)),
            { mutation ->
                val payload = mutation.customerCreate
                // A customer in the payload means the account was created. Otherwise the first
                // user error's message, or an empty string, goes to errorBlock.
                if (payload?.customer != null) {
                    authenticateBlock()
                } else {
                    errorBlock(payload?.customerUserErrors?.firstOrNull()?.message ?: "")
                }
            }, errorBlock)

    /**
     * Reads the customer behind an access token. action receives null when the response holds no
     * customer.
     */
    fun fetchCustomer(token: String, action: (Storefront.Customer?) -> Unit, onError: (GraphError) -> Unit) =
        query("query(\$token: String!) { customer(customerAccessToken: \$token) { id email firstName lastName } }",
            mapOf("token" to token), { action(it.customer) }, onError)
}
