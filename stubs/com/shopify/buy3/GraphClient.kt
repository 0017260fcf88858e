/*
 * Stand-in for the Shopify Storefront SDK's client (com.shopify.buy3): posts a GraphQL document to
 * http://<shopDomain>/api/graphql with the Storefront access token, and hands the parsed data or a
 * GraphError to the caller on the main looper.
 */
package com.shopify.buy3

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

class GraphClient(val shopDomain: String, private val accessToken: String) {

    private val httpClient = OkHttpClient()
    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Unlike the SDK, whose queryGraph takes a built query object and returns a call to enqueue,
     * this stub takes a raw GraphQL string and sends it at once.
     */
    fun queryGraph(query: String, variables: Map<String, Any?>, onSuccess: (Storefront.QueryRoot) -> Unit, onError: (GraphError) -> Unit) =
        enqueue(query, variables, Storefront.QueryRoot::class.java, onSuccess, onError)

    fun mutateGraph(mutation: String, variables: Map<String, Any?>, onSuccess: (Storefront.Mutation) -> Unit, onError: (GraphError) -> Unit) =
        enqueue(mutation, variables, Storefront.Mutation::class.java, onSuccess, onError)

    private fun <T> enqueue(document: String, variables: Map<String, Any?>, type: Class<T>, onSuccess: (T) -> Unit, onError: (GraphError) -> Unit) {
        val body = gson.toJson(mapOf("query" to document, "variables" to variables))
        // Posts over plain http, where the SDK uses https.
        val request = Request.Builder()
            .url("http://$shopDomain/api/graphql")
            .header("X-Shopify-Storefront-Access-Token", accessToken)
            .post(RequestBody.create(MediaType.get("application/json"), body))
            .build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { onError(GraphError(e.message ?: "Network error", e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    val json = gson.fromJson(response.body()!!.string(), JsonObject::class.java)
                    val errors = json?.getAsJsonArray("errors")
                    when {
                        !response.isSuccessful -> GraphError("HTTP ${response.code()}")
                        errors != null && errors.size() > 0 -> GraphError(errors[0].asJsonObject["message"].asString)
                        else -> gson.fromJson(json.get("data"), type)
                    }
                } catch (e: Exception) {
                    GraphError(e.message ?: "Invalid response", e)
                }
                @Suppress("UNCHECKED_CAST")
                mainHandler.post { if (result is GraphError) onError(result) else onSuccess(result as T) }
            }
        })
    }
}
