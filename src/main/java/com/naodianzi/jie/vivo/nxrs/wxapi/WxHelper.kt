/*
 * Builds a WeChat web-page share from the app's string resources and sends it through an IWXAPI,
 * returning the Boolean that sendReq gives.
 */
package com.naodianzi.jie.vivo.nxrs.wxapi

import android.app.Activity
import android.graphics.BitmapFactory
import com.naodianzi.jie.vivo.nxrs.R
import com.talrerel.combacklife.utils.WeChatHelper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI

object WxHelper {

    /**
     * Sends the game's web page to the scene (chat or moments), with the image thumbResId as thumb.
     */
    fun shareByWebPage(activity: Activity, thumbResId: Int, scene: Int, api: IWXAPI = WeChatHelper.getIWXAPI()): Boolean {
        val message = WXMediaMessage(WXWebpageObject(activity.getString(R.string.share_url)))
        message.title = activity.getString(R.string.share_title)
        message.description = activity.getString(R.string.share_description)
        // setThumbImage turns the decoded bitmap into message.thumbData, which WeChatTest checks
        // is not empty.
        message.setThumbImage(BitmapFactory.decodeResource(activity.resources, thumbResId))
        val req = SendMessageToWX.Req()
        // WeChat echoes transaction back in its response; the millisecond clock keeps two shares
        // apart unless they fall in the same millisecond.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = scene
        // The api parameter defaults to a newly registered WeChatHelper instance; tests pass a
        // proxy to capture the request.
        return api.sendReq(req)
    }
}
