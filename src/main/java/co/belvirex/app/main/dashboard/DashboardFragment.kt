/*
 * Shows the dashboard as a RecyclerView list of settings blocks and turns taps on those blocks
 * into navigation. onViewCreated builds a DashboardAdapter with this fragment as its click
 * listener, attaches it, and then observes the view model's block list, whose every emission
 * replaces the adapter's items. The product, collection and search callbacks build an Intent
 * inside the host activity. In an instant app that is a route with an id or hint pair; otherwise
 * it is an explicit Intent to the matching screen carrying the Storefront object or the hint. Web
 * pages open in WebViewActivity.
 */
package co.belvirex.app.main.dashboard

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.belvirex.app.collection.CollectionActivity
import co.belvirex.app.main.R
import co.belvirex.app.main.search.SearchActivity
import co.belvirex.app.productdetails.ProductDetailsActivity
import co.belvirex.base.models.settings.SettingsBlock
import co.belvirex.base.modules.BaseFragment
import co.belvirex.base.utils.extensions.intentForInstantApp
import co.belvirex.base.utils.extensions.transitionOptions
import co.belvirex.base.utils.extensions.isInstantApp
import co.belvirex.base.utils.extensions.setupObserver
import co.belvirex.base.utils.extensions.inflate
import co.belvirex.base.utils.helpers.DashboardBlockType
import co.belvirex.base.utils.listeners.ItemsClickListener

import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

import io.ckl.webview.WebViewActivity

import kotlinx.android.synthetic.main.activity_dashboard.*

class DashboardFragment : BaseFragment(), ItemsClickListener {

    // Inflates the dashboard layout through the container extension; the synthetic recyclerView
    // used in setupView comes from this layout.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container.inflate(R.layout.activity_dashboard)
    }

    // Scoped to this fragment and first created when registerObservers reads blocksLiveData.
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(DashboardViewModel::class.java)
    }
    var adapter: DashboardAdapter? = null

    // The adapter must exist before setupView attaches it and before observers fire, because
    // setupItems drops the items while adapter is still null.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = DashboardAdapter(Glide.with(this), this)
        setupView()
        registerObservers()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row each time the fragment comes back to the foreground.
        adapter?.notifyDataSetChanged()
    }

    private fun setupView() {
        recyclerView.adapter = adapter
        // A pool limit of zero means video rows that scroll off screen are discarded rather than
        // reused for another video block.
        recyclerView.recycledViewPool.setMaxRecycledViews(DashboardBlockType.VIDEO.value, 0)
    }

    private fun registerObservers() {
        setupObserver(viewModel.blocksLiveData to ::setupItems)
    }

    private fun setupItems(items: List<SettingsBlock>) {
        adapter?.items = items
    }

    @SuppressLint("RestrictedApi")
    override fun onProductClicked(product: Storefront.Product) {
        val intent = activity?.run {
            if (isInstantApp) {
                intentForInstantApp("product", "product_id" to product.id.toString())
            } else {
                Intent(activity, ProductDetailsActivity::class.java).apply {
                    putExtra("product", product)
                }
            }

        }
        activity?.startActivityForResult(intent, 42)
    }

    override fun onCollectionClicked(collection: Storefront.Collection) {
        val intent = activity?.run {
            if (isInstantApp) {
                intentForInstantApp("collection", "collection_id" to collection.id.toString())
            } else {
                Intent(activity, CollectionActivity::class.java).apply {
                    putExtra("collection", collection)
                }
            }
        }
        activity?.startActivity(intent)
        // Applies the enter and exit animations to the collection screen that was just started.
        activity?.overridePendingTransition(co.belvirex.app.R.anim.enter, co.belvirex.app.R.anim.exit)
    }

    override fun onWebPageClick(url: String) {
        activity?.let {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", "")
            it.startActivity(intent)
        }
    }

    override fun onSearchClicked(view: View, hint: String) {
        val intent = activity?.run {
            if (isInstantApp) {
                intentForInstantApp("search", "hint" to hint)
            } else {
                Intent(activity, SearchActivity::class.java).apply {
                    putExtra("hint", hint)
                }
            }
        }
        // The tapped search view is handed to transitionOptions to build the launch options for
        // the search screen.
        activity?.startActivity(
            intent,
            activity?.transitionOptions(view)
        )

    }
}
