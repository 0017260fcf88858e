/*
 * Checks the main screen built from what the launcher loads: the side menu's entries and icons,
 * the cart icon, the status bar colour, the dashboard's five block rows and what each tap starts.
 * openMain hands the launcher's next intent to MainActivity. rows waits until the RecyclerView has
 * laid out exactly five children, and the tall screen qualifier makes room for all five at once.
 * Other tests change state by hand first: they clear the configuration, change the package's
 * private flags, or swap in blocks that have no targets.
 */
package co.belvirex.app.main

import android.content.Intent
import android.graphics.Color
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ListView
import android.widget.TextView
import co.belvirex.app.TestStart
import co.belvirex.app.account.AccountActivity
import co.belvirex.app.collection.CollectionActivity
import co.belvirex.app.launcher.LauncherActivity
import co.belvirex.app.main.search.SearchActivity
import co.belvirex.app.main.utils.extensions.cartIcon
import co.belvirex.app.main.utils.extensions.imageStringToRes
import co.belvirex.app.productdetails.ProductDetailsActivity
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.utils.BelvirexConfiguration
import co.belvirex.base.utils.dataSources.ShopifyHelper
import com.google.gson.Gson
import com.shopify.buy3.Storefront
import io.ckl.webview.WebViewActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MainScreenTest {

    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java, TestStart.startApp()).setup().get()

    /**
     * Waits for exactly five laid-out children. A list that never reaches five fails by timeout,
     * not by assertion.
     */
    private fun rows(main: MainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        TestStart.idleUntil { list.childCount == 5 }
        return (0 until 5).map { list.getChildAt(it) }
    }

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each call sees only what
     * was started after the previous call.
     */
    private fun MainActivity.next(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun mainScreenHasMenuCartAndThemeColour() {
        val main = openMain()
        val menu = main.findViewById<ListView>(R.id.menuList)
        // Builds each menu row straight from the adapter instead of reading laid-out ListView
        // children.
        val entries = (0 until menu.adapter.count).map { menu.adapter.getView(it, null, menu) as TextView }
        assertEquals(listOf("Shop", "About us", "My account"), entries.map { it.text.toString() })
        // The Shop entry carries its icon as the left compound drawable, while My account has
        // none.
        assertEquals(R.drawable.menu_icon_tag, shadowOf(entries[0].compoundDrawables[0]).createdFromResId)
        assertNull(entries[2].compoundDrawables[0])
        // Inflates the options menu into a standalone MenuBuilder so that the cart item's icon can
        // be read.
        val options = MenuBuilder(main).also { main.onCreateOptionsMenu(it) }
        assertEquals(R.drawable.menu_icon_cart, shadowOf(options.findItem(R.id.cart).icon).createdFromResId)
        assertEquals(Color.parseColor("#1E3A5F"), main.window.statusBarColor)

        // Each click passes the row view, its position and its id. My account starts its activity,
        // and About us starts a web page with the page's url.
        menu.performItemClick(entries[2], 2, 2)
        assertEquals(AccountActivity::class.java.name, main.next().component!!.className)
        menu.performItemClick(entries[1], 1, 1)
        assertEquals("http://127.0.0.1:1337/pages/about", main.next().getStringExtra("url"))
    }

    @Test
    fun withoutConfigurationTheAppRestarts() {
        TestStart.startApp()
        // Clearing app after a normal start makes MainActivity send the user back to the launcher
        // and finish itself.
        BelvirexConfiguration.app = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LauncherActivity::class.java.name, main.next().component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun dashboardShowsTheBlocksInOrder() {
        val rows = rows(openMain())
        assertEquals(listOf("DashboardBannerViewHolder", "DashboardSearchBarViewHolder", "DashboardVideoViewHolder",
            "DashboardSingleCollectionCardViewHolder", "DashboardSingleCollectionCarouselViewHolder"),
            rows.map { (it.parent as RecyclerView).getChildViewHolder(it).javaClass.simpleName })
        assertEquals("Search products", rows[1].findViewById<TextView>(R.id.editText).hint)
        assertEquals(listOf("Summer", "Accessories"), rows.drop(3).map { it.findViewById<TextView>(R.id.collectionTitle).text })
        // The carousel block holds two product items.
        assertEquals(2, rows[4].findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun dashboardTapsOpenTheirScreens() {
        val main = openMain()
        val rows = rows(main)
        // Tapping the banner opens the Summer collection with the enter transition.
        rows[0].performClick()
        assertEquals("Summer", (main.next().getSerializableExtra("collection") as Storefront.Collection).title)
        assertEquals(co.belvirex.app.R.anim.enter, shadowOf(main).pendingTransitionEnterAnimationResourceId)
        rows[2].performClick()
        assertEquals(WebViewActivity::class.java.name, main.next().component!!.className)
        rows[1].performClick()
        assertEquals("Search products", main.next().getStringExtra("hint"))
        // View all on the carousel starts CollectionActivity. Tapping the card's first product is
        // started for result with request code 42.
        rows[4].findViewById<View>(R.id.viewAll).performClick()
        assertEquals(CollectionActivity::class.java.name, main.next().component!!.className)
        rows[3].findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val product = shadowOf(main).nextStartedActivityForResult
        assertEquals(42, product.requestCode)
        assertEquals(ProductDetailsActivity::class.java.name, product.intent.component!!.className)
    }

    @Test
    fun asAnInstantAppTheBannerLinkOpensTheCollection() {
        val info = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Sets bit 7 (1 shl 7 = 128) in the package's private flags and reinstalls the package
        // before the main screen is built.
        info.installPackage(info.getInternalMutablePackageInfo("co.belvirex.app").apply { applicationInfo!!.privateFlags += 1 shl 7 })
        val main = openMain()
        rows(main)[0].performClick()
        val link = main.next()
        // The check goes through resolveActivity, so the link only has to resolve to
        // CollectionActivity, whatever form the intent takes.
        assertEquals(CollectionActivity::class.java.name, main.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // Opening CollectionActivity from that intent must load the collection's three products.
        val grid = Robolectric.buildActivity(CollectionActivity::class.java, link).setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        TestStart.idleUntil { grid.adapter?.itemCount == 3 }
    }

    @Test
    fun blocksAndIconsWithoutTargetsDoNothing() {
        val main = openMain()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as co.belvirex.app.main.dashboard.DashboardAdapter
        // Two blocks that carry only a type, plus an action option for the banner, so neither has
        // a collection or a url to open.
        val blocks = listOf("""{"type":"single_collection_card"}""", """{"type":"banner","actionOption":"web_page"}""")
            .map { Gson().fromJson(it, SettingsBlock::class.java) }
        // processBlocks fills in the blocks, then they replace the adapter's items. Any error
        // fails the test with its message.
        ShopifyHelper.processBlocks(blocks, { adapter.items = blocks }) { fail(it.message) }
        TestStart.idleUntil { list.childCount == 2 }
        list.getChildAt(0).findViewById<View>(R.id.viewAll).performClick()
        list.getChildAt(1).performClick()
        // Neither tap may start an activity.
        assertNull(shadowOf(main).nextStartedActivity)
        // A name in this form maps to no drawable.
        assertNull(imageStringToRes("Menu-Icon-Bag"))
        // With settings removed, cartIcon falls back to the bag drawable.
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.copy(settings = null)
        assertEquals(R.drawable.menu_icon_bag, BelvirexConfiguration.app!!.cartIcon)
    }
}
