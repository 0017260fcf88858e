/*
 * Stand-in for the Shopify Storefront SDK's error type (com.shopify.buy3): a failed call, whether
 * the network, the HTTP status or the GraphQL errors of the answer.
 */
package com.shopify.buy3

class GraphError(message: String, cause: Throwable? = null) : Exception(message, cause)
