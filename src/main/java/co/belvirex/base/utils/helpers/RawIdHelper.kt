package co.belvirex.base.utils.helpers

import android.util.Base64
import com.shopify.buy3.Storefront

interface RawIdHelperInterface {
    fun rawId(node: Storefront.Node): String
}

/**
 * The number at the end of a Storefront id, which is base64 of "gid://shopify/<Type>/<number>".
 */
object RawIdHelper : RawIdHelperInterface {
    override fun rawId(node: Storefront.Node) =
        String(Base64.decode(node.id, Base64.DEFAULT)).substringAfterLast('/')
}
