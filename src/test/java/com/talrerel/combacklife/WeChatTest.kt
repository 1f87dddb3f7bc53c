/*
 * Tests the WeChat glue: WXEntryActivity passes only a successful login code to the game, and
 * WxHelper puts the scene, the share URL and a thumbnail into the request it sends.
 */
package com.talrerel.combacklife

import com.naodianzi.jie.vivo.nxrs.wxapi.WXEntryActivity
import com.naodianzi.jie.vivo.nxrs.wxapi.WxHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class WeChatTest {

    @Test
    fun entryActivitySendsASuccessfulLoginCodeToTheGame() {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // The entry activity has finished right after setup, yet onResp still works when called
        // directly.
        assertTrue(entry.isFinishing)
        // The denied login sends nothing; only the ERR_OK response reaches the game.
        entry.onResp(SendAuth.Resp().apply { code = "refused"; errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        entry.onResp(SendAuth.Resp().apply { code = "abc"; errCode = BaseResp.ErrCode.ERR_OK })
        assertEquals(listOf("Main Camera / codeCallback / abc"), unityMessages())
    }

    @Test
    fun shareSendsTheWebPageToTheSceneGiven() {
        val game = launchGame().get()
        game.call("wxShare", 1)
        // Through the default api, the SDK's signature check fails under Robolectric and the SDK
        // logs that.
        assertTrue(logs("MicroMsg.SDK.WXApiImplV10").contains("sendReq failed for wechat app signature check failed"))
        var sent: BaseReq? = null
        // A dynamic proxy for IWXAPI records the first argument of every call and returns true, so
        // sendReq captures the request.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, _, args ->
            sent = args[0] as BaseReq
            true
        } as IWXAPI
        // Both the chat and the moments scene are checked with the same proxy.
        for (scene in listOf(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline)) {
            WxHelper.shareByWebPage(game, R.mipmap.ic_launcher, scene, api)
            val req = sent as SendMessageToWX.Req
            assertEquals(scene, req.scene)
            assertEquals(game.getString(R.string.share_url), (req.message.mediaObject as WXWebpageObject).webpageUrl)
            assertTrue(req.message.thumbData.isNotEmpty())
        }
    }
}
