package com.talrerel.combacklife.utils

import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatHelper {

    /** The app's WeChat app id: set the one WeChat gave the app here. */
    const val APP_ID = "wx0000000000000000"

    fun getIWXAPI(): IWXAPI {
        val api = WXAPIFactory.createWXAPI(Utils.getApp(), APP_ID, true)
        api.registerApp(APP_ID)
        return api
    }
}
