/*
 * Shows all reviews of one product on their own screen with a back-navigating toolbar. onCreate
 * inflates the layout and sets up the toolbar in setupView, then reads a ProductWithReview from
 * the launching intent and hands it to AllReviewsAdapter.
 */
package co.belvirex.app.productdetails.reviews

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.utils.adapters.AllReviewsAdapter
import co.belvirex.app.productdetails.utils.models.ProductWithReview
import co.belvirex.base.modules.BaseActivity
import kotlinx.android.synthetic.main.activity_reviews.*

internal class ReviewsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
    }

    // Any menu selection, including the toolbar's up arrow, is treated as back navigation and
    // reported as handled.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        onBackPressed()
        return true
    }

    private fun setupView() {
        setContentView(R.layout.activity_reviews)
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(co.belvirex.app.R.string.reviews)

        (intent.getSerializableExtra("product_with_reviews") as? ProductWithReview)?.let {
            recyclerView.adapter = AllReviewsAdapter(it)
        }
    }

}
