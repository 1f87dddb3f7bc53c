// Stand-in for OkGo's callback: convertResponse runs on OkHttp's thread, the rest on the main thread.
package com.lzy.okgo.callback

import android.util.Log
import com.lzy.okgo.model.Response

abstract class AbsCallback<T> {
    abstract fun convertResponse(response: okhttp3.Response): T

    abstract fun onSuccess(response: Response<T>?)

    open fun onError(response: Response<T>?) {
        Log.w("OkGo", "request failed: ${response?.exception}")
    }
}
