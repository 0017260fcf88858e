/*
 * Lists a collection's products in a two-column grid and opens product details when one is tapped.
 * A collection passed whole in the intent is shown at once. Otherwise a single id is fetched
 * through ShopifyHelper and the first result is shown. Of the click-listener methods, only product
 * clicks do anything here.
 */
package co.belvirex.app.collection

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import co.belvirex.app.R
import co.belvirex.app.productdetails.ProductDetailsActivity
import co.belvirex.base.modules.BaseActivity
import co.belvirex.base.utils.adapters.FeaturedProductsGridAdapter
import co.belvirex.base.utils.dataSources.ShopifyHelper
import co.belvirex.base.utils.extensions.getProductsItems
import co.belvirex.base.utils.listeners.ItemsClickListener
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import kotlinx.android.synthetic.main.activity_collection.*

/**
 * The products of the "collection" extra, or of the one fetched by "collection_id", two per row.
 */
class CollectionActivity : BaseActivity(), ItemsClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // A missing extra, or one of another type, gives null and falls back to the id path; with
        // neither extra the grid stays empty.
        val collection = intent.getSerializableExtra("collection") as? Storefront.Collection
        if (collection != null) show(collection)
        else intent.getStringExtra("collection_id")?.let { id ->
            ShopifyHelper.fetchCollections(listOf(id), { it.firstOrNull()?.let(::show) }, {})
        }
    }

    private fun show(collection: Storefront.Collection) {
        // The screen title follows the collection, so a fetched collection sets the title when it
        // arrives.
        title = collection.title
        recyclerView.adapter = FeaturedProductsGridAdapter(Glide.with(this), this).apply {
            products = collection.getProductsItems()
        }
    }

    override fun onProductClicked(product: Storefront.Product) {
        // The product travels as a Serializable extra, which ProductDetailsActivity reads back
        // from "product" and shows without fetching.
        startActivity(Intent(this, ProductDetailsActivity::class.java).putExtra("product", product))
    }

    override fun onCollectionClicked(collection: Storefront.Collection) = Unit

    override fun onWebPageClick(url: String) = Unit

    override fun onSearchClicked(view: View, hint: String) = Unit
}
