/*
 * Shows the customer account screen, sends each button tap to AccountViewModel, and redraws the
 * screen from that view model's live data. Login and sign-up share one submit button. The sign-up
 * flag decides which view-model call the button makes and which labels and fields appear. A
 * changed token is written to UserTokenDataSource and the session checked again, and the logged-in
 * flag then switches between the account layout and the login form. Single events from the view
 * model hide the keyboard, show the login form, and open the orders page in the web view screen.
 */
package co.belvirex.app.account

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import co.belvirex.app.R
import co.belvirex.base.modules.BaseActivity
import co.belvirex.base.utils.BelvirexConfiguration
import co.belvirex.base.utils.dataSources.UserTokenDataSource
import co.belvirex.base.utils.extensions.gone
import co.belvirex.base.utils.extensions.hideKeyboard
import co.belvirex.base.utils.extensions.setupObserver
import co.belvirex.base.utils.extensions.visible
import io.ckl.webview.WebViewActivity
import kotlinx.android.synthetic.main.activity_account.*

/**
 * The customer's account: login or sign-up when logged out; email, orders and logout when logged in.
 */
class AccountActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProviders.of(this).get(AccountViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        setTitle(R.string.my_account)
        registerObservers()
        submitButton.setOnClickListener {
            val email = emailInput.text.toString()
            val password = passwordInput.text.toString()
            // The sign-up flag is read when the button is tapped; a null value, before the view
            // model has set one, counts as login.
            if (viewModel.isSignUpLiveData.value == true) {
                // Only sign-up sends the name field; login ignores it even if it holds text.
                viewModel.signupClicked(nameInput.text.toString(), email, password)
            } else {
                viewModel.onLoginClicked(email, password)
            }
        }
        swapButton.setOnClickListener { viewModel.onSwapClicked() }
        ordersButton.setOnClickListener { viewModel.ordersClicked() }
        logoutButton.setOnClickListener { viewModel.logout() }
        viewModel.onCreated()
        // This is also called again each time the token changes, from the token observer in
        // registerObservers.
        viewModel.checkSession(this)
    }

    private fun registerObservers() {
        // When logged in, the account shows at once; when logged out, the screen asks
        // viewModel.showLogin instead of changing the layouts here.
        setupObserver(viewModel.isLoggedLiveData to { logged ->
            if (logged) showAccount() else viewModel.showLogin()
        })
        // A new token, or none after logout, is saved and the session checked again.
        viewModel.userTokenLiveData.observe(this, Observer { token ->
            UserTokenDataSource.saveUserToken(this, token)
            viewModel.checkSession(this)
        })
        setupObserver(viewModel.loadingLiveData to { if (it) progressBar.visible() else progressBar.gone() })
        // A null resource id gives a null message, which hides the error text; a non-null id is
        // looked up with getString.
        viewModel.errorMessageResourceLiveData.observe(this, Observer { showError(it?.let(::getString)) })
        // Unlike the resource-id stream, a null message here is ignored and leaves any error
        // already shown in place.
        viewModel.errorMessageLiveData.observe(this, Observer { message -> message?.let { showError(it) } })
        setupObserver(viewModel.isSignUpLiveData to { signUp ->
            if (signUp) nameInput.visible() else nameInput.gone()
            // The two buttons always carry opposite labels: in sign-up mode, submit reads sign up
            // and swap offers login, and the reverse otherwise.
            submitButton.setText(if (signUp) R.string.sign_up else R.string.login)
            swapButton.setText(if (signUp) R.string.login else R.string.sign_up)
        })
        viewModel.hideKeyboardSingleEvent.observe(this, Observer { hideKeyboard() })
        viewModel.showLoginSingleEvent.observe(this, Observer {
            loggedInLayout.gone()
            loginForm.visible()
        })
        viewModel.ordersClickedSingleEvent.observe(this, Observer {
            // Opens the orders page of the configured store domain in the web view screen, with
            // the orders string as its title.
            startActivity(Intent(this, WebViewActivity::class.java)
                .putExtra("url", "http://${BelvirexConfiguration.app?.shopifyStore}/account/orders")
                .putExtra("title", getString(R.string.orders)))
        })
    }

    private fun showError(message: String?) {
        errorText.text = message
        // Null clears and hides the text; any other string, even an empty one, shows it.
        if (message == null) errorText.gone() else errorText.visible()
    }

    private fun showAccount() {
        loginForm.gone()
        loggedInLayout.visible()
        // The email arrives through the success callback; the failure callback puts the
        // exception's localized message in the error text.
        UserTokenDataSource.getUserEmail(this, { showError(it.localizedMessage) }) { email -> accountEmail.text = email }
    }
}
