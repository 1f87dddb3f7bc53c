// Stand-in for the ad module's insert ad: it loads and closes at once, on the main thread.
package com.landeza.admodule.ad.insert

import com.landeza.admodule.log
import com.landeza.admodule.thread.AppExecutors

interface InsertCallBack {
    fun loadSuccess()
    fun loadFailed()
    fun adClose()
}

object InsertAdClient {
    fun getInstance() = this

    fun loadInsertAd(callBack: InsertCallBack) = AppExecutors.getInstance().mainThread().execute {
        log("insert ad loaded")
        callBack.loadSuccess()
        log("insert ad closed")
        callBack.adClose()
    }
}
