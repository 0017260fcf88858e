package co.belvirex.app.main.utils.helpers

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer

/**
 * One video cache proxy for the whole app.
 */
object VideoCacheHelper {

    private var proxy: HttpProxyCacheServer? = null

    fun getProxy(context: Context) = proxy ?: HttpProxyCacheServer(context.applicationContext).also { proxy = it }
}
