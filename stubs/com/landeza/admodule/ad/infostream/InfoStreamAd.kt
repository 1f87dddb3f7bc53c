// Stand-in for the ad module's feed ad: puts a plain placeholder ad (an orange block with a word on
// it) into the container it is given, on the main thread; it keeps no cache, so reSetCache only logs.
package com.landeza.admodule.ad.infostream

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.landeza.admodule.log
import com.landeza.admodule.thread.AppExecutors

interface InfoStreamCallBack {
    fun onAdClick()
    fun loadSuccess()
    fun loadFailed()
}

object InfoStreamAdClient {
    fun getInstance() = this

    /** width is the ad's width in dp. */
    fun loadExpressInfoStream(container: FrameLayout?, callBack: InfoStreamCallBack, width: Int) =
        AppExecutors.getInstance().mainThread().execute {
            if (container == null) return@execute callBack.loadFailed()
            val ad = TextView(container.context)
            ad.text = "AD"
            ad.gravity = Gravity.CENTER
            ad.setTextColor(Color.WHITE)
            ad.setBackgroundColor(Color.rgb(255, 140, 0))
            ad.setOnClickListener { callBack.onAdClick() }
            val density = container.resources.displayMetrics.density
            container.addView(ad, ViewGroup.LayoutParams((width * density).toInt(), (width * density / 2).toInt()))
            log("feed ad loaded")
            callBack.loadSuccess()
        }

    fun reSetCache() = log("feed ad cache reset")
}
