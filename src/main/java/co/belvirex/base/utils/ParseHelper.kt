package co.belvirex.base.utils

import android.content.Context
import co.belvirex.base.models.ParseApp
import co.belvirex.base.utils.dataSources.ShopifyHelper
import co.belvirex.base.utils.extensions.isInstantApp
import co.belvirex.base.utils.helpers.CartHelper
import com.google.firebase.messaging.FirebaseMessaging
import com.parse.FunctionCallback
import com.parse.LogInCallback
import com.parse.Parse
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseUser

object ParseHelper: ParseInterface {

    /**
     * Initializes the Parse SDK.
     */
    override fun initializeParse(context: Context,
                                 parseApplicationId: String,
                                 parseClientId: String,
                                 parseServer: String) {
        // Setup Parse logging and application information
        Parse.setLogLevel(Parse.LOG_LEVEL_DEBUG)
        // ParseApp is registered before Parse.initialize so "getApp" results come back as ParseApp
        // instances.
        ParseObject.registerSubclass(ParseApp::class.java)
        Parse.initialize(
            Parse.Configuration.Builder(context)
                .applicationId(parseApplicationId)
                .clientKey(parseClientId)
                .server(parseServer)
                .build()
        )
    }

    /**
     * Queries Parse for details related to an application.
     *
     * @param context Context from which this function was called
     * @param appId Application ID that we want to lookup on Parse
     * @param success Success callback
     * @param failure Failure callback
     */
    override fun queryApplication(context: Context,
                                 appId: String,
                                 success: () -> Unit,
                                 failure: (Exception, Context) -> Unit) {
        val params = mapOf("appId" to appId)
        // The steps run in a fixed order: store the App, set up the Shopify client, then fetch the
        // shop. Success fires only after the shop is stored and the cart is initialized. Failure
        // can come from either the cloud call or the shop fetch.
        ParseCloud.callFunctionInBackground(
            "getApp",
            params,
            FunctionCallback<ParseApp> { app, error ->
                if (error != null) {
                    failure(error, context)
                } else {
                    // Set up the Belvirex configuration
                    BelvirexConfiguration.app = app.getAsApp()

                    // Set up the Shopify client
                    ShopifyHelper.setupClient(context)

                    // Finally, fetch the shop configuration and start up the Cart
                    ShopifyHelper.fetchShop({ shop ->
                        // Set up the Belvirex configuration
                        BelvirexConfiguration.shop = shop

                        // Initialize the cart
                        CartHelper.initCart(context)

                        // Subscribe to Firebase push notifications if its not an instant app
                        if (!context.isInstantApp()) {
                            // The topic is the app ID, so every install of the same app shares one
                            // push topic. Instant apps are never subscribed.
                            FirebaseMessaging.getInstance().subscribeToTopic(appId)
                        }

                        // Notify the caller of success
                        success()

                    }, { error ->
                        // Return the error as there was a failure fetching the shop
                        failure(error, context)
                    })
                }
        })
    }

    override fun loginUser(email: String, password: String, success: (ParseUser) -> Unit, failure: (ParseException) -> Unit) {
        // user and error are checked separately, and each non-null value triggers its own
        // callback.
        ParseUser.logInInBackground(email, password, LogInCallback { user, error ->
            user?.let {
                success(it)
            }

            error?.let {
                failure(it)
            }
        })
    }
}
