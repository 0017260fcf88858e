/*
 * Declares the Parse operations ParseHelper implements: SDK setup, application lookup by ID and
 * user login, the latter two reporting results through success and failure callbacks.
 */
package co.belvirex.base.utils

import android.content.Context
import com.parse.ParseException
import com.parse.ParseUser

interface ParseInterface {
    fun initializeParse(context: Context, parseApplicationId: String, parseClientId: String, parseServer: String)
    fun queryApplication(context: Context, appId: String, success: () -> Unit, failure: (Exception, Context) -> Unit)
    fun loginUser(email: String, password: String, success: (ParseUser) -> Unit, failure: (ParseException) -> Unit)
}
