/*
 * Shows one product and lets the customer pick a variant, add it to the cart, toggle it in the
 * wish list, and open its reviews. The activity passes the intent's extras to
 * ProductDetailsViewModel.onCreate and otherwise only reacts to that view model's live data. The
 * product fills the title, the image carousel and the variant radio buttons. The selected variant
 * drives the price, the checked button, the sold-out state and the wish-list icon. Taps go back to
 * the view model, with the activity passed as context where a call needs one.
 */
package co.belvirex.app.productdetails

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.RadioButton
import android.widget.Toast
import co.belvirex.app.account.AccountActivity
import co.belvirex.app.productdetails.reviews.ReviewsActivity
import co.belvirex.app.productdetails.utils.adapters.ImageCarouselAdapter
import co.belvirex.app.productdetails.utils.adapters.UserReviewAdapter
import co.belvirex.base.modules.BaseActivity
import co.belvirex.base.utils.extensions.asCurrency
import co.belvirex.base.utils.extensions.getVariantsObjects
import co.belvirex.base.utils.extensions.gone
import co.belvirex.base.utils.extensions.setupObserver
import co.belvirex.base.utils.extensions.visible
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import kotlinx.android.synthetic.main.activity_product_details.*

/**
 * A product, from the "product" extra or fetched by "product_handle" or "product_id": its images,
 * variants, cart, wish list and reviews.
 */
class ProductDetailsActivity : BaseActivity() {

    internal val viewModel by lazy { ViewModelProviders.of(this).get(ProductDetailsViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        val product = intent.getSerializableExtra("product") as? Storefront.Product
        // fetched is true whenever no product object came with the intent, whether a handle, an id
        // or neither was given.
        registerObservers(fetched = product == null)
        addToCartButton.setOnClickListener {
            // With no selection yet, the variant at index 0 is added.
            viewModel.addProduct(viewModel.selectedVariantIndexLiveData.value ?: 0)
            // The toast shows right after the call, without waiting for any result.
            Toast.makeText(this, co.belvirex.app.R.string.added_to_cart, Toast.LENGTH_SHORT).show()
        }
        favoriteButton.setOnClickListener { onFavoriteClicked() }
        viewAllReviews.setOnClickListener { viewModel.viewAllReviews() }
        // The view model receives every possible source: the product object, a preselected variant
        // id, the handle and the id; any extra not sent is null.
        viewModel.onCreate(this, product, intent.getStringExtra("variant_id"),
            intent.getStringExtra("product_handle"), intent.getStringExtra("product_id"))
    }

    /**
     * A fetched product has no variant chosen yet, so its first one is selected.
     */
    private fun registerObservers(fetched: Boolean) {
        setupObserver(viewModel.productLiveData to { product ->
            showProduct(product)
            if (fetched) viewModel.variantSelected(this, 0)
        })
        setupObserver(viewModel.progressLiveData to { if (it) progressBar.visible() else progressBar.gone() })
        // The price follows the selected variant, not the product.
        setupObserver(viewModel.selectedVariantLiveData to { productPrice.text = it.price.asCurrency })
        setupObserver(viewModel.selectedVariantIndexLiveData to { index ->
            (variantsGroup.getChildAt(index) as? RadioButton)?.isChecked = true
        })
        setupObserver(viewModel.soldOutLiveData to { soldOut ->
            if (soldOut) soldOutText.visible() else soldOutText.gone()
            // Sold out both shows the notice and disables adding to the cart.
            addToCartButton.isEnabled = !soldOut
        })
        setupObserver(viewModel.showFavorite to { if (it) favoriteButton.visible() else favoriteButton.gone() })
        setupObserver(viewModel.isInWishList to { inList ->
            favoriteButton.setImageResource(if (inList) co.belvirex.app.R.drawable.ic_menu_fnheart else co.belvirex.app.R.drawable.heart_icon)
        })
        // A changed wish list is checked again for the selected variant.
        setupObserver(viewModel.wishListLiveData to {
            // When no variant has been selected yet, the first one is used.
            viewModel.variantSelected(this, viewModel.selectedVariantIndexLiveData.value ?: 0)
        })
        setupObserver(viewModel.productReviewLiveData to { review ->
            reviewsLayout.visible()
            reviewsRatingBar.rating = review.averageRating
            // review.total chooses the plural form and is also the first format argument, with the
            // average as the second; for example, a total of 1 uses the singular form.
            reviewsInfo.text = resources.getQuantityString(co.belvirex.app.R.plurals.rating_info, review.total, review.total, review.averageRating)
        })
        setupObserver(viewModel.usersReviewsLiveData to { reviews ->
            usersReviewsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // A new layout manager and adapter are set each time the reviews list changes.
            usersReviewsRecyclerView.adapter = UserReviewAdapter(this, reviews)
        })
        setupObserver(viewModel.errorLiveData to { error ->
            errorText.visible()
            errorText.text = error.localizedMessage
        })
        viewModel.productWithReviewSingleEvent.observe(this, Observer { productWithReview ->
            startActivity(Intent(this, ReviewsActivity::class.java).putExtra("product_with_reviews", productWithReview))
        })
    }

    private fun showProduct(product: Storefront.Product) {
        productTitle.text = product.title
        // Missing images or edges give an empty carousel.
        val images = product.images?.edges?.map { it.node.src }.orEmpty()
        imagesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        imagesRecyclerView.adapter = ImageCarouselAdapter(Glide.with(this), images)
        // Old buttons are cleared first, so a product delivered again does not duplicate its
        // variants.
        variantsGroup.removeAllViews()
        product.getVariantsObjects().orEmpty().forEachIndexed { index, variant ->
            variantsGroup.addView(RadioButton(this).apply {
                text = variant.title
                // Each button captures its index, which matches both the order of the buttons and
                // the index the selected-index observer checks.
                setOnClickListener { viewModel.variantSelected(this@ProductDetailsActivity, index) }
            })
        }
    }

    /**
     * A logged-out customer is sent to log in; otherwise the selected variant goes into or out of
     * the wish list.
     */
    private fun onFavoriteClicked() {
        when {
            // A null logged-in value counts as logged out.
            viewModel.loggedInLiveData.value != true -> startActivity(Intent(this, AccountActivity::class.java))
            viewModel.isInWishList.value == true -> viewModel.removeVariantFromWishList(this)
            else -> viewModel.addVariantToWishList(this)
        }
    }
}
