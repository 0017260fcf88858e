package co.belvirex.base.utils.dataSources

import co.belvirex.base.utils.extensions.getAsDate
import java.util.Date

/**
 * A customer's Storefront access token and when it expires (ISO-8601).
 */
data class UserToken(val token: String, val expirationDate: String) {
    val expiration: Date
        get() = expirationDate.getAsDate()
}
