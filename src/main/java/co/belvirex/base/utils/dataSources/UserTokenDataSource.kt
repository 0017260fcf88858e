/*
 * Reads the stored user token from the Context and uses it to look up the current customer's email
 * or raw id through ShopifyHelper.fetchCustomer. Both lookups check expiry first, and a missing
 * token counts as expired. An expired token reports null straight away, with no network call.
 */
package co.belvirex.base.utils.dataSources

import android.content.Context
import co.belvirex.base.utils.extensions.getUserToken
import co.belvirex.base.utils.extensions.setUserToken
import co.belvirex.base.utils.helpers.RawIdHelper
import com.shopify.buy3.GraphError
import java.util.Date

object UserTokenDataSource : UserTokenDataSourceInterface {

    /**
     * A null token counts as expired, as does any expiration earlier than the current time.
     */
    fun UserToken?.isExpired() =
        this == null || expiration < Date()

    /**
     * The JvmName gives this method its own JVM signature, because the isExpired extension above
     * compiles to the same parameter list.
     */
    @JvmName("isTokenExpired")
    fun isExpired(userToken: UserToken?) = userToken.isExpired()


    override fun getUserToken(context: Context): UserToken? {
        return context.getUserToken()
    }

    fun saveUserToken(context: Context, userToken: UserToken?) {
        context.setUserToken(userToken)
    }

    fun getUserEmail(context: Context, onError: (GraphError) -> Unit, action: (String?) -> Unit) {
        val userToken = getUserToken(context)
        when {
            userToken.isExpired() -> action(null)
            else -> userToken?.let {
                ShopifyHelper.fetchCustomer(
                    it.token,
                    action = { customer -> action(customer?.email) },
                    onError = onError
                )
            }
        }
    }

    override fun getUserId(context: Context, onError: ((GraphError) -> Unit)?, action: (String?) -> Unit) {
        val userToken = getUserToken(context)
        when {
            userToken.isExpired() -> action(null)
            else -> userToken?.let {
                ShopifyHelper.fetchCustomer(
                    it.token,
                    action = { customer -> customer?.let {
                        action(RawIdHelper.rawId(it))
                    } },
                    onError = { onError?.invoke(it) }
                )
            }
        }
    }
}
