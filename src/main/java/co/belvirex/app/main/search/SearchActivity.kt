/*
 * Searches products as the user types. Each text change calls search, which builds a Retrofit
 * client for the instant-search integration and hands the returned items to the private list
 * adapter. The request carries the typed term, the integration's store id, and an id kept for this
 * install in shared preferences. Tapping a result opens product details by the result's handle.
 */
package co.belvirex.app.main.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.productdetails.ProductDetailsActivity
import co.belvirex.base.models.instantSearch.InstantSearchItem
import co.belvirex.base.modules.BaseActivity
import co.belvirex.base.utils.constants.InstantSearchConstants
import co.belvirex.base.utils.enums.IntegrationsValues
import co.belvirex.base.utils.extensions.asCurrency
import co.belvirex.base.utils.extensions.gone
import co.belvirex.base.utils.extensions.inflate
import co.belvirex.base.utils.extensions.visible
import co.belvirex.base.utils.helpers.RetrofitHelper
import co.belvirex.base.utils.helpers.runService
import co.belvirex.base.utils.services.InstantSearchService
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.item_search_result.view.*
import java.math.BigDecimal
import java.util.UUID

/**
 * Instant search over the shop: each query goes to the instant-search integration, and a result
 * opens its product by handle.
 */
class SearchActivity : BaseActivity() {

    private val adapter = SearchResultAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // The hint comes from the caller's "hint" extra; without that extra the field has no hint.
        editText.hint = intent.getStringExtra("hint")
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        editText.addTextChangedListener(object : TextWatcher {
            // Every change starts a new request, including deletions down to an empty field.
            override fun afterTextChanged(text: Editable) = search(text.toString())
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) = Unit
        })
    }

    private fun search(term: String) {
        // With no instant-search integration configured, the search does nothing and the list
        // keeps its last results.
        val integration = IntegrationsValues.getIntegration(IntegrationsValues.INSTANT_SEARCH) ?: return
        // A new client is built for every query; if the client or the service call gives null, the
        // safe calls end the chain with no update.
        RetrofitHelper.createClient(IntegrationsValues.INSTANT_SEARCH.url, integration.key)
            ?.create(InstantSearchService::class.java)
            ?.searchProducts(term, integration.values?.get(InstantSearchConstants.STORE_ID) ?: "", installId())
            ?.runService { result ->
                val items = result.items.orEmpty()
                adapter.items = items
                if (items.isEmpty()) emptyText.visible() else emptyText.gone()
            }
    }

    /**
     * A UUID made on first use and kept for this install.
     */
    private fun installId(): String {
        // The "search" preferences file is private to the app.
        val preferences = getSharedPreferences("search", Context.MODE_PRIVATE)
        // The first call stores a fresh random UUID with apply, which writes in the background;
        // later calls read it back, so the id stays the same until the app's data is cleared.
        return preferences.getString("uuid", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("uuid", it).apply() }
    }

    private fun openProduct(item: InstantSearchItem) {
        // Only the handle is sent; ProductDetailsActivity then fetches the product and, since no
        // product object came with the intent, selects the first variant.
        startActivity(Intent(this, ProductDetailsActivity::class.java).putExtra("product_handle", item.handle))
    }

    /**
     * The adapter is declared inner so its rows can call the activity's openProduct.
     */
    private inner class SearchResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items: List<InstantSearchItem> = listOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_search_result)) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.resultTitle.text = item.title
            // The price arrives as a string and is parsed into a BigDecimal for currency
            // formatting; a null price leaves the price text empty.
            holder.itemView.resultPrice.text = item.price?.let { BigDecimal(it).asCurrency }
            holder.itemView.setOnClickListener { openProduct(item) }
        }
    }
}
