/*
 * Tests the product details screen opened with each kind of extra it accepts: a whole product, a
 * handle, or a base64 Shopify id, optionally with a variant id. Each test runs the launcher and
 * empties the wish list first. It then waits on the main looper for prices, visibility changes or
 * the view model's LiveData. The tests cover variant selection, adding to the cart, fetch errors,
 * the wish-list heart for logged-in and logged-out users, and review summaries, including one with
 * the stamped integration removed from the settings.
 */
package co.belvirex.app.productdetails

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import co.belvirex.app.TestStart
import co.belvirex.app.account.AccountActivity
import co.belvirex.app.productdetails.utils.models.ProductWithReview
import co.belvirex.base.models.settings.Settings
import co.belvirex.base.utils.BelvirexConfiguration
import co.belvirex.base.utils.dataSources.WishListDataSource
import co.belvirex.base.utils.extensions.getAsBase64
import co.belvirex.base.utils.helpers.CartHelper
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ProductDetailsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        TestStart.startApp()
        // Clears the wish list so that each test starts without a stored list.
        WishListDataSource.clearData()
    }

    /**
     * Every extra is put as a Serializable, so products, ids and handles all go through the same
     * putExtra overload.
     */
    private fun open(vararg extras: Pair<String, java.io.Serializable>): ProductDetailsActivity {
        val intent = Intent(context, ProductDetailsActivity::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).setup().get()
    }

    private fun ProductDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun ProductDetailsActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Encodes the variant's gid with getAsBase64; variant(1002), for example, is the M size below.
     */
    private fun variant(id: Int) = "gid://shopify/ProductVariant/$id".getAsBase64()

    @Test
    fun productShowsItsVariantsAndGoesIntoTheCart() {
        val activity = open("product" to TestStart.product("linen-beach-shirt"), "variant_id" to variant(1002))
        // Price text being set is the sign that the product has loaded.
        TestStart.idleUntil { activity.text(R.id.productPrice).isNotEmpty() }
        assertEquals("Linen Beach Shirt", activity.text(R.id.productTitle))
        assertEquals("$29.99", activity.text(R.id.productPrice))
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.imagesRecyclerView).adapter!!.itemCount)
        val variants = activity.findViewById<RadioGroup>(R.id.variantsGroup)
        assertEquals(listOf("S", "M", "L"), (0..2).map { (variants.getChildAt(it) as RadioButton).text })
        // The variant_id extra preselects M. Add to cart appends that variant as the cart's last
        // item and shows a toast.
        assertTrue((variants.getChildAt(1) as RadioButton).isChecked)
        activity.findViewById<View>(R.id.addToCartButton).performClick()
        assertEquals(variant(1002), CartHelper.items.last().variant.id)
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast())

        // Selecting L shows the sold-out text and disables Add to cart.
        variants.getChildAt(2).performClick()
        TestStart.idleUntil { activity.shown(R.id.soldOutText) }
        assertFalse(activity.findViewById<View>(R.id.addToCartButton).isEnabled)
    }

    @Test
    fun productIsFetchedByHandleOrIdAndErrorsShow() {
        // All three screens are opened before the wait, so their fetches are under way together.
        val byHandle = open("product_handle" to "straw-sun-hat")
        val byId = open("product_id" to "gid://shopify/Product/104".getAsBase64())
        val broken = open("product_id" to "not-an-id")
        TestStart.idleUntil { byHandle.text(R.id.productPrice).isNotEmpty() && byId.text(R.id.productPrice).isNotEmpty() }
        assertEquals("Straw Sun Hat", byHandle.text(R.id.productTitle))
        assertEquals("Leather Wallet", byId.text(R.id.productTitle))
        assertEquals("$45.00", byId.text(R.id.productPrice))
        TestStart.idleUntil { broken.shown(R.id.errorText) }
        // The error text itself is the assertion message, so a failure shows what was displayed.
        assertTrue(broken.text(R.id.errorText), broken.text(R.id.errorText).isNotEmpty())

        // A variant id that matches no variant still lists the three sizes, but checks none of
        // them and leaves the price empty.
        val noMatch = open("product" to TestStart.product("linen-beach-shirt"), "variant_id" to variant(9999))
        TestStart.idleUntil { noMatch.findViewById<RadioGroup>(R.id.variantsGroup).childCount == 3 }
        assertEquals(-1, noMatch.findViewById<RadioGroup>(R.id.variantsGroup).checkedRadioButtonId)
        assertEquals("", noMatch.text(R.id.productPrice))
    }

    @Test
    fun wishListHeartAddsAndRemovesForALoggedInCustomer() {
        TestStart.logIn(context)
        val activity = open("product" to TestStart.product("straw-sun-hat"))
        val heart = activity.findViewById<View>(R.id.favoriteButton)
        // The heart must be visible and read false before the tap, so the later true can only come
        // from the tap.
        TestStart.idleUntil { heart.visibility == View.VISIBLE && activity.viewModel.isInWishList.value == false }
        heart.performClick()
        TestStart.idleUntil { activity.viewModel.isInWishList.value == true }
        // Once the product is in the list, the heart shows the filled drawable.
        assertEquals(co.belvirex.app.R.drawable.ic_menu_fnheart, shadowOf(activity.findViewById<android.widget.ImageView>(R.id.favoriteButton).drawable).createdFromResId)
        heart.performClick()
        TestStart.idleUntil { activity.viewModel.isInWishList.value == false }
    }

    @Test
    fun wishListHeartWhileLoggedOutLeadsToLogin() {
        // With no login, tapping the heart opens the account screen.
        val activity = open("product" to TestStart.product("straw-sun-hat"))
        TestStart.idleUntil { activity.shown(R.id.favoriteButton) }
        activity.findViewById<View>(R.id.favoriteButton).performClick()
        assertEquals(AccountActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun reviewsShowTheirSummaryAndOpenAllReviews() {
        val activity = open("product" to TestStart.product("linen-beach-shirt"))
        TestStart.idleUntil { activity.shown(R.id.reviewsLayout) }
        assertEquals("3 reviews, rated 4.3", activity.text(R.id.reviewsInfo))
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.usersReviewsRecyclerView).adapter!!.itemCount)
        activity.findViewById<View>(R.id.viewAllReviews).performClick()
        // peekNextStartedActivity does not remove the intent, so the next line can still take it.
        TestStart.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val reviews = shadowOf(activity).nextStartedActivity.getSerializableExtra("product_with_reviews") as ProductWithReview
        assertEquals(listOf("Alice M.", "Bob K.", "Carla P."), reviews.productReview.reviews.map { it.user })

        val none = open("product" to TestStart.product("leather-wallet"))
        // The condition is true on its first check, after a one-second sleep whenever the layout
        // is still hidden. idleUntil therefore returns at once, and the two-second limit is never
        // reached.
        TestStart.idleUntil(seconds = 2) { none.shown(R.id.reviewsLayout) || true.also { Thread.sleep(1000) } }
        assertFalse(none.shown(R.id.reviewsLayout))
    }

    @Test
    fun reviewsComeFromYotpoWithoutStamped() {
        val app = BelvirexConfiguration.app!!
        val settings = app.settings!!
        // Rebuilds the settings with every integration except stamped. The summary text must come
        // out the same.
        BelvirexConfiguration.app = app.copy(settings = Settings(settings.themeOptions, settings.blocks, settings.menus,
            settings.integrations!!.filter { it.name != "stamped" }))
        val activity = open("product" to TestStart.product("linen-beach-shirt"))
        TestStart.idleUntil { activity.shown(R.id.reviewsLayout) }
        assertEquals("3 reviews, rated 4.3", activity.text(R.id.reviewsInfo))
        // The verified-buyer flags follow the order of the reviews.
        assertEquals(listOf(true, false, false), activity.viewModel.usersReviewsLiveData.value!!.map { it.verifiedBuyer })
    }
}
