/*
 * Hosts the dashboard fragment and a side drawer whose list is built from the configured menus
 * plus a My account entry. The toolbar's home button opens the drawer. Tapping an entry starts the
 * account screen or a web page, depending on its destination, and then closes the drawer. A cart
 * action is added to the toolbar only when an app configuration is loaded.
 */
package co.belvirex.app.main

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.GravityCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import co.belvirex.app.account.AccountActivity
import co.belvirex.app.main.dashboard.DashboardFragment
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.main.utils.MenuEntry
import co.belvirex.app.main.utils.extensions.cartIcon
import co.belvirex.app.main.utils.extensions.imageResource
import co.belvirex.app.main.utils.extensions.imageStringToRes
import co.belvirex.base.modules.BaseActivity
import co.belvirex.base.utils.BelvirexConfiguration
import io.ckl.webview.WebViewActivity
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The main screen: the dashboard, a side menu of the settings' menus and My account, and the cart.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the dashboard, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, DashboardFragment()).commit()
        }
        title = BelvirexConfiguration.app?.title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The home indicator is replaced only when the configured icon name maps to a resource;
        // otherwise the default indicator stays.
        imageStringToRes(BelvirexConfiguration.menuIcon)?.let { supportActionBar?.setHomeAsUpIndicator(it) }
        setupMenu()
    }

    private fun setupMenu() {
        // The account entry always comes last, so with no configured menus the list holds that
        // single entry.
        val entries = BelvirexConfiguration.settings?.menus.orEmpty().map(::MenuEntry) + MenuEntry.myAccountEntry(this)
        menuList.adapter = object : ArrayAdapter<MenuEntry>(this, android.R.layout.simple_list_item_1, entries) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // The simple_list_item_1 row is a TextView, so the cast holds; the adapter's
                // default toString text is replaced just below.
                val view = super.getView(position, convertView, parent) as TextView
                val menu = entries[position].settingsMenu
                view.text = menu.title
                // A null image resource becomes 0, which leaves no icon at the start of the row.
                view.setCompoundDrawablesWithIntrinsicBounds(menu.imageResource ?: 0, 0, 0, 0)
                return view
            }
        }
        // Click positions index the same entries list the adapter was built on, so row and entry
        // always match.
        menuList.setOnItemClickListener { _, _, position, _ -> onMenuEntryClicked(entries[position]) }
    }

    private fun onMenuEntryClicked(entry: MenuEntry) {
        // Any other destination, HOME included, only closes the drawer.
        when (entry.menuDestination) {
            MenuDestination.MY_ACCOUNT -> startActivity(Intent(this, AccountActivity::class.java))
            MenuDestination.WEB_PAGE -> startActivity(Intent(this, WebViewActivity::class.java)
                .putExtra("url", entry.settingsMenu.destination)
                .putExtra("title", entry.settingsMenu.title))
            else -> Unit
        }
        drawerLayout.closeDrawers()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without a loaded app configuration no cart item is added, though returning true still
        // shows the menu.
        BelvirexConfiguration.app?.let { app ->
            menu.add(Menu.NONE, R.id.cart, Menu.NONE, R.string.cart)
                .setIcon(app.cartIcon)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the button enabled in onCreate; every other item, the cart
        // included, falls through to the base class.
        if (item.itemId == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
