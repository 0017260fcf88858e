/*
 * Opens the reviews screen with a hand-built ProductWithReview and checks the list it draws. The
 * pair joins the first product of the first processed block with three reviews. The list must show
 * a header row with the product title and rating summary, then one row per review in the given
 * order. The launcher runs first only to load the processed blocks the product is taken from.
 */
package co.belvirex.app.productdetails

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import co.belvirex.app.TestStart
import co.belvirex.app.productdetails.reviews.ReviewsActivity
import co.belvirex.app.productdetails.utils.models.ProductWithReview
import co.belvirex.base.models.ProductReview
import co.belvirex.base.models.Review
import co.belvirex.base.utils.BelvirexConfiguration
import co.belvirex.base.utils.extensions.getProductsItems
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ReviewsActivityTest {

    @Test
    fun showsHeaderAndEveryReview() {
        TestStart.startApp()
        val product = BelvirexConfiguration.processedBlocks!!.first().collectionsObjects.first().getProductsItems().first()
        // The count 3 and average 4.3 are passed in directly. The reviews' own ratings average 13
        // / 3 = 4.33, which also reads 4.3 at one decimal.
        val reviews = ProductReview(3, 4.3f, listOf(
            Review("Perfect", "Alice", "Fits well", 5f, verifiedBuyer = true),
            Review("Good", "Bob", "Nice fabric", 4f),
            Review("Fine", "Carol", "A bit long", 4f),
        ))
        val intent = Intent(RuntimeEnvironment.getApplication(), ReviewsActivity::class.java)
            .putExtra("product_with_reviews", ProductWithReview(product, reviews))
        val activity = Robolectric.buildActivity(ReviewsActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Four children: the header plus three reviews, all laid out on the tall screen.
        assertEquals(4, list.childCount)
        val header = list.getChildAt(0)
        assertEquals(product.title, header.findViewById<TextView>(R.id.productTitle).text.toString())
        assertEquals("3 reviews, rated 4.3", header.findViewById<TextView>(R.id.ratingInfo).text.toString())
        val rows = (1..3).map { list.getChildAt(it) }
        assertEquals(listOf("Alice", "Bob", "Carol"), rows.map { it.findViewById<TextView>(R.id.userName).text.toString() })
        // Only Alice's review sets verifiedBuyer and shows the verified icon. The other two leave
        // that argument out.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.findViewById<View>(R.id.verifiedIcon).visibility })
    }
}
