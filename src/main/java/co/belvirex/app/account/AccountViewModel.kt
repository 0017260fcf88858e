package co.belvirex.app.account

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context
import android.util.Patterns
import co.belvirex.app.R
import co.belvirex.base.utils.dataSources.ShopifyHelper
import co.belvirex.base.utils.dataSources.UserToken
import co.belvirex.base.utils.dataSources.UserTokenDataSource
import co.belvirex.base.utils.dataSources.WishListDataSource
import co.belvirex.base.utils.dataSources.WishListDataSourceInterface
import co.belvirex.base.utils.extensions.getAsString
import co.belvirex.base.utils.helpers.SingleLiveEvent

class AccountViewModel(
        // Data Sources
        private val wishListDataSource: WishListDataSourceInterface = WishListDataSource
) : ViewModel() {

    // LiveData
    var isLoggedLiveData = MutableLiveData<Boolean>()
    var userTokenLiveData = MutableLiveData<UserToken?>()
    var loadingLiveData = MutableLiveData<Boolean>()
    var errorMessageResourceLiveData = MutableLiveData<Int?>()
    var errorMessageLiveData = MutableLiveData<String?>()
    var isSignUpLiveData = MutableLiveData<Boolean>()

    // SingleLiveEvent
    val ordersClickedSingleEvent = SingleLiveEvent<Unit>() // Called to navigate to the orders page
    val showLoginSingleEvent = SingleLiveEvent<Unit>() // Called to navigate to the signin page
    val hideKeyboardSingleEvent = SingleLiveEvent<Unit>() // Called to hide the keyboard

    init {
        loadingLiveData.value = false
        errorMessageResourceLiveData.value = null
        errorMessageLiveData.value = null
    }

    /**
     * Used to clear errors
     */
    fun onCreated() {
        errorMessageResourceLiveData.postValue(null)
        errorMessageLiveData.postValue(null)
    }

    /**
     * Used to change the displayed view
     */
    fun onSwapClicked() {
        isSignUpLiveData.postValue(!(isSignUpLiveData.value ?: false))
    }

    /**
     * Used to check whether the stored user token is still valid
     */
    fun checkSession(context: Context) {
        val userToken = UserTokenDataSource.getUserToken(context)
        isLoggedLiveData.postValue(!UserTokenDataSource.isExpired(userToken))
    }

    /**
     * Attempt to validate and create a new customer
     *
     * @param name user first and last name as one string value
     * @param email user email address
     * @param password user password
     */
    fun signupClicked(name: String, email: String, password: String) {
        // Hide keyboard
        hideKeyboardSingleEvent.call()
        validateFields(email, password, name).let {
            if (!it) {
                return
            }
        }
        loadingLiveData.value = true
        createUser(name, email, password)
    }

    /**
     * Validate the given email, password and name
     *
     * @param name to validate
     * @param email to validate
     * @param password to validate
     */
    private fun validateFields(email: String, password: String, name: String? = null): Boolean {
        errorMessageResourceLiveData.value = null
        name?.let { _name ->
            if (_name.isBlank() || _name.trim().split(' ').size < 2) {
                errorMessageResourceLiveData.value = R.string.name_error_message
                return false
            }
        }
        if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorMessageResourceLiveData.value = R.string.email_error_message
            return false
        } else if (password.isBlank()) {
            errorMessageResourceLiveData.value = R.string.password_error_message
            return false
        }
        return true
    }

    /**
     * Failure handler to display an error alert for incorrect authentication input
     *
     * @param error message to display
     **/
    private fun accessFailure(error: String) {
        loadingLiveData.value = false
        errorMessageLiveData.value = error
    }

    /**
     * Used to pass user credentials to shopify authentication via ShopifyHelper
     *
     * @param email supplied by the user
     * @param password supplied by the user
     */
    fun onLoginClicked(email: String, password: String) {
        // Hide keyboard
        hideKeyboardSingleEvent.call()
        validateFields(email, password).let {
            if (!it) {
                return
            }
        }
        loadingLiveData.value = true
        authenticateUser(email, password)
    }

    /**
     * Authentication method to api for signing a customer in
     *
     * @param email for the authenticating user
     * @param password for the authentication
     */
    private fun authenticateUser(email: String, password: String) {
        ShopifyHelper.authenticate(email,
                password,
                successHandler = { accessToken, expiration ->
                    loadingLiveData.value = false
                    userTokenLiveData.postValue(UserToken(accessToken, expiration.getAsString()))
                },
                // Display error alert for incorrect authentication input
                failureHandler = this::accessFailure
        )
    }

    /**
     * Attempts to create a customer
     *
     * @param name user first and last name as one string value
     * @param email user email address
     * @param password user password
     */
    private fun createUser(name: String, email: String, password: String) {
        val nameList = name.trim().split(' ')
        // First and Last name
        val firstName = nameList.subList(0, nameList.size - 1).joinToString(" ")
        val lastName = nameList.last()
        ShopifyHelper.createCustomer(firstName,
                lastName,
                email,
                password,
                authenticateBlock = {
                    // Sign the new customer in
                    ShopifyHelper.authenticate(email,
                            password,
                            successHandler = { accessToken, expiration ->
                                userTokenLiveData.postValue(UserToken(accessToken, expiration.getAsString()))
                                loadingLiveData.value = false
                            },
                            failureHandler = this::accessFailure
                    )
                },
                errorBlock = this::accessFailure
        )
    }

    /**
     * Method for clearing user token and wishlist
     */
    fun logout() {
        userTokenLiveData.postValue(null)
        wishListDataSource.clearData()
    }

    /**
     * Triggers the navigation event to the orders page
     */
    fun ordersClicked() {
        ordersClickedSingleEvent.call()
    }

    /**
     * Triggers the navigation event to the login page
     */
    fun showLogin() {
        showLoginSingleEvent.call()
    }
}
