package co.belvirex.app.launcher

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import co.belvirex.app.R
import co.belvirex.app.main.MainActivity
import co.belvirex.base.utils.BelvirexConfiguration
import co.belvirex.base.utils.ParseHelper
import co.belvirex.base.utils.dataSources.ShopifyHelper
import co.belvirex.base.utils.extensions.gone
import co.belvirex.base.utils.extensions.visible
import com.google.firebase.FirebaseApp
import kotlinx.android.synthetic.main.activity_launcher.*

/**
 * The app's start: loads the configuration from Parse, the shop and the dashboard blocks' collections,
 * then opens the main screen. A failure shows its message.
 */
class LauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        // Firebase reads its project settings from the string resources (google_app_id and friends).
        FirebaseApp.initializeApp(this)
        ParseHelper.initializeParse(this, getString(R.string.parse_application_id),
            getString(R.string.parse_client_key), getString(R.string.parse_server_url))
        ParseHelper.queryApplication(this, getString(R.string.apps_id), ::processBlocks) { error, _ -> showError(error.message) }
    }

    private fun processBlocks() {
        ShopifyHelper.processBlocks(BelvirexConfiguration.blocks.orEmpty(), {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, { showError(it.message) })
    }

    private fun showError(message: String?) {
        progressBar.gone()
        messageText.visible()
        messageText.text = message
    }
}
