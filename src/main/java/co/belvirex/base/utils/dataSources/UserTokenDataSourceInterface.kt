/*
 * Contract for reading the stored user token and for resolving the user's id through a callback.
 */
package co.belvirex.base.utils.dataSources

import android.content.Context
import com.shopify.buy3.GraphError

interface UserTokenDataSourceInterface {

    fun getUserToken(context: Context): UserToken?

    fun getUserId(context: Context, onError: ((GraphError) -> Unit)? = null, action: (String?) -> Unit)

}
