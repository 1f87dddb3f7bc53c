// Stand-in for the OkGo HTTP library (not served): sends each request through OkHttp and hands the
// callback the converted body, or the failure, on the main thread.
package com.lzy.okgo

import android.os.Handler
import android.os.Looper
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

object OkGo {
    internal val client = OkHttpClient()

    fun <T> get(url: String) = GetRequest<T>(url)
}

class GetRequest<T>(url: String) {
    private val url = url.toHttpUrl().newBuilder()

    fun params(key: String, value: Any) = apply { url.addQueryParameter(key, value.toString()) }

    /**
     * Unlike OkGo's execute, which also calls onStart before and onFinish after the request, this
     * stub calls only onSuccess or onError.
     */
    fun execute(callback: AbsCallback<T>) {
        val main = Handler(Looper.getMainLooper())
        OkGo.client.newCall(Request.Builder().url(url.build()).build()).enqueue(object : Callback {
            override fun onResponse(call: Call, response: okhttp3.Response) {
                val result = try {
                    Response(response.use { callback.convertResponse(it) })
                } catch (e: Exception) {
                    Response<T>(exception = e)
                }
                main.post { if (result.exception == null) callback.onSuccess(result) else callback.onError(result) }
            }

            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.onError(Response(exception = e)) }
            }
        })
    }
}
