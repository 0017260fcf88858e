/*
 * Drives the account screen through Robolectric. Each test builds a fresh AccountActivity, fills
 * and submits its form, then waits on the main looper until the progress bar hides or the
 * logged-in layout shows. The tests cover login, sign-up, field validation, logout and an expired
 * saved token. They check the results against the shop server's answers and against what the token
 * and wish-list stores hold afterwards.
 */
package co.belvirex.app.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.TestStart
import co.belvirex.base.utils.dataSources.UserToken
import co.belvirex.base.utils.dataSources.UserTokenDataSource
import co.belvirex.base.utils.dataSources.WishListDataSource
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs the launcher before every test so that the app's start has finished before the account
     * screen opens. The intent it returns is not needed here.
     */
    @Before
    fun start() {
        TestStart.startApp()
    }

    private fun open() = Robolectric.buildActivity(AccountActivity::class.java).setup().get()

    /**
     * Sets all three fields, with name left empty for a login, taps submit and waits for the
     * progress bar to be GONE. It returns the error text only when the error view is visible, so
     * null means no error was shown.
     */
    private fun AccountActivity.submit(email: String, password: String, name: String = ""): String? {
        findViewById<EditText>(R.id.nameInput).setText(name)
        findViewById<EditText>(R.id.emailInput).setText(email)
        findViewById<EditText>(R.id.passwordInput).setText(password)
        findViewById<View>(R.id.submitButton).performClick()
        TestStart.idleUntil { findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return findViewById<TextView>(R.id.errorText).takeIf { it.visibility == View.VISIBLE }?.text?.toString()
    }

    /**
     * Waits instead of asserting. It fails only through idleUntil's 20-second timeout if the
     * logged-in layout never shows with this email.
     */
    private fun AccountActivity.loggedInAs(email: String) = TestStart.idleUntil {
        findViewById<View>(R.id.loggedInLayout).visibility == View.VISIBLE && findViewById<TextView>(R.id.accountEmail).text == email
    }

    @Test
    fun loginTakesOnlyTheRightPasswordAndOpensOrders() {
        val activity = open()
        TestStart.idleUntil { activity.findViewById<View>(R.id.loginForm).visibility == View.VISIBLE }
        // The server's message rejects the wrong password. The same activity is then reused for
        // the right password, which shows no error.
        assertEquals("Unidentified customer", activity.submit("jane@example.com", "wrong"))
        assertNull(activity.submit("jane@example.com", "secret123"))
        activity.loggedInAs("jane@example.com")
        activity.findViewById<View>(R.id.ordersButton).performClick()
        // The orders button passes the account orders page to the next screen in its url extra.
        assertEquals("http://127.0.0.1:1337/account/orders", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun signUpLogsTheNewCustomerIn() {
        val activity = open()
        activity.findViewById<View>(R.id.swapButton).performClick()
        TestStart.idleUntil { activity.findViewById<View>(R.id.nameInput).visibility == View.VISIBLE }
        // A nanoTime suffix gives each run an address not registered before, so sign-up does not
        // collide with an existing customer.
        val email = "new${System.nanoTime()}@example.com"
        assertNull(activity.submit(email, "secret99", "Ann Marie Lee"))
        activity.loggedInAs(email)
    }

    @Test
    fun fieldsAreValidated() {
        val activity = open()
        activity.findViewById<View>(R.id.swapButton).performClick()
        TestStart.idleUntil { activity.findViewById<View>(R.id.nameInput).visibility == View.VISIBLE }
        // A one-word name is rejected even with a trailing space, while "Ann Lee" below passes the
        // name check.
        assertEquals(activity.getString(R.string.name_error_message), activity.submit("ann@example.com", "secret99", "Ann"))
        assertEquals(activity.getString(R.string.name_error_message), activity.submit("ann@example.com", "secret99", "Ann "))
        assertEquals(activity.getString(R.string.email_error_message), activity.submit("ann@", "secret99", "Ann Lee"))
        // With name and email valid, an empty password alone gives the password error.
        assertEquals(activity.getString(R.string.password_error_message), activity.submit("ann@example.com", "", "Ann Lee"))
    }

    @Test
    fun logoutClearsTokenAndWishList() {
        TestStart.logIn(context)
        // Fetches the wish list after logging in and waits for its callback, so logout has a
        // stored list to clear.
        var fetched = false
        WishListDataSource.fetchWishList(context) { fetched = true }
        TestStart.idleUntil { fetched }
        val activity = open()
        activity.loggedInAs("jane@example.com")
        activity.findViewById<View>(R.id.logoutButton).performClick()
        TestStart.idleUntil { activity.findViewById<View>(R.id.loginForm).visibility == View.VISIBLE }
        assertNull(UserTokenDataSource.getUserToken(context))
        assertNull(WishListDataSource.getWishList())
    }

    @Test
    fun expiredTokenAsksForLogin() {
        // Keeps a real token but replaces its expiry with a past instant, so only the date can
        // make the screen ask for login.
        UserTokenDataSource.saveUserToken(context, UserToken(TestStart.logIn(context).token, "2020-01-01T00:00:00Z"))
        val activity = open()
        TestStart.idleUntil { activity.findViewById<View>(R.id.loginForm).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loggedInLayout).visibility)
    }
}
