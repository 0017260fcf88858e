/*
 * Picks a review provider from the integrations in the loaded settings and fetches one product's
 * reviews through Retrofit. The result is converted to a ProductReview and handed to a callback on
 * the main looper.
 */
package co.belvirex.base.utils.dataSources

import co.belvirex.base.models.ProductReview
import co.belvirex.base.utils.BelvirexConfiguration
import co.belvirex.base.utils.enums.IntegrationsValues
import co.belvirex.base.utils.enums.IntegrationsValues.Companion.getIntegration
import co.belvirex.base.utils.helpers.RetrofitHelper
import co.belvirex.base.utils.helpers.runService
import co.belvirex.base.utils.services.StampedProductReviewService
import co.belvirex.base.utils.services.YotpoProductReviewService

interface ProductReviewDataSourceInterface {
    fun isProductReviewEnabled(): Boolean
    fun fetchProductReview(productId: String, listener: (ProductReview) -> Unit)
}

/**
 * Reviews come from Stamped when that integration is set, else from Yotpo.
 */
object ProductReviewDataSource : ProductReviewDataSourceInterface {

    /**
     * True when either integration is present. With neither, fetchProductReview does nothing and
     * never calls its listener.
     */
    override fun isProductReviewEnabled() =
        getIntegration(IntegrationsValues.STAMPED) != null || getIntegration(IntegrationsValues.YOTPO) != null

    override fun fetchProductReview(productId: String, listener: (ProductReview) -> Unit) {
        val stamped = getIntegration(IntegrationsValues.STAMPED)
        val yotpo = getIntegration(IntegrationsValues.YOTPO)
        // Stamped wins when both integrations are configured.
        if (stamped != null) {
            // Stamped's key is sent twice: in the X-Api-Key header and as a call argument, next to
            // the shop domain. With no url, createClient returns null and the safe-call chain
            // stops silently. runService only logs HTTP errors and failures, so in those cases the
            // listener is not called either.
            RetrofitHelper.createClient(IntegrationsValues.STAMPED.url, stamped.key)
                ?.create(StampedProductReviewService::class.java)
                ?.getReview(stamped.key ?: "", BelvirexConfiguration.app?.shopifyStore ?: "", productId)
                ?.runService { listener(it.toProductReview()) }
        } else if (yotpo != null) {
            // Yotpo takes its app key in the path: <url><key>/products/<id>/reviews.json
            RetrofitHelper.createClient("${IntegrationsValues.YOTPO.url}${yotpo.key}/", yotpo.key)
                ?.create(YotpoProductReviewService::class.java)
                ?.getReview(productId)
                ?.runService { listener(it.toProductReview()) }
        }
    }
}
