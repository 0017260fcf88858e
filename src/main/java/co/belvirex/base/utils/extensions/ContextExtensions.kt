/*
 * Context and Activity helpers for instant-app checks, instant-app deep links, shared-element
 * transitions, hiding the keyboard and restarting the app. They also keep the customer's UserToken
 * as Gson JSON in private shared preferences.
 */
package co.belvirex.base.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import co.belvirex.app.R
import co.belvirex.base.utils.dataSources.UserToken
import com.google.gson.Gson

/**
 * The preferences file name, and below it the key holding the serialized UserToken.
 */
private const val PREFERENCES = "belvirex"
private const val USER_TOKEN = "user_token"

/**
 * Instant apps need API 26 (O), so older versions answer false without asking the package manager.
 */
fun Context.isInstantApp() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.isInstantApp

val Context.isInstantApp: Boolean
    /**
     * Renamed on the JVM so this getter does not clash with the isInstantApp() function's
     * signature.
     */
    @JvmName("isInstantAppProperty")
    get() = isInstantApp()

/**
 * A deep link into the instant app: https://<instant_app_host>/<path>?<params>, each param also an extra.
 */
fun Context.intentForInstantApp(path: String, vararg params: Pair<String, String>): Intent {
    val uri = Uri.Builder().scheme("https").encodedAuthority(getString(R.string.instant_app_host)).path(path)
    val intent = Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE)
    params.forEach { (key, value) -> uri.appendQueryParameter(key, value); intent.putExtra(key, value) }
    return intent.setData(uri.build())
}

/**
 * Options for a shared-element transition from the tapped view.
 */
fun Activity.transitionOptions(view: View): Bundle? =
    ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, view.transitionName ?: "search").toBundle()

fun Activity.hideKeyboard() {
    // The window token comes from the focused view, so nothing is hidden when no view has focus.
    val view = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Starts the app again from its launcher screen, clearing the task.
 */
fun Activity.restartApp() {
    // Without a launch intent the restart is skipped, but finish still runs.
    packageManager.getLaunchIntentForPackage(packageName)?.let {
        // NEW_TASK combined with CLEAR_TASK drops the existing task, so the launcher screen starts
        // alone.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(it)
    }
    finish()
}

private fun Context.preferences() = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

/**
 * Returns null when nothing is saved. Otherwise Gson rebuilds the UserToken from the stored JSON.
 */
fun Context.getUserToken(): UserToken? =
    preferences().getString(USER_TOKEN, null)?.let { Gson().fromJson(it, UserToken::class.java) }

fun Context.setUserToken(userToken: UserToken?) {
    // A null token writes a null string, which removes the entry, so getUserToken then returns
    // null. apply writes to disk in the background.
    preferences().edit().putString(USER_TOKEN, userToken?.let { Gson().toJson(it) }).apply()
}
