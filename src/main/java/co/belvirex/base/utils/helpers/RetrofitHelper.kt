package co.belvirex.base.utils.helpers

import android.os.Handler
import android.os.Looper
import android.util.Log
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A client for the service at url that sends its key in the X-Api-Key header and answers on the
     * main looper; null without a url.
     */
    fun createClient(url: String?, key: String?): Retrofit? = url?.let {
        val httpClient = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("X-Api-Key", key ?: "").build())
        }.build()
        Retrofit.Builder()
            .baseUrl(url)
            .client(httpClient)
            .callbackExecutor { mainHandler.post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}

/**
 * Runs the call and hands a successful body to the action; failures are logged.
 */
fun <T> Call<T>.runService(action: (T) -> Unit) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                action(body)
            } else {
                Log.e("runService", "${call.request().url()}: HTTP ${response.code()}")
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            Log.e("runService", "${call.request().url()}: ${t.message}", t)
        }
    })
}
