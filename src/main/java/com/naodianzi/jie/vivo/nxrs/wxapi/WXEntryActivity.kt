/*
 * Hands its launching intent to the WeChat SDK, which calls back onReq or onResp on this activity,
 * then finishes at once. Only a SendAuth response with ERR_OK goes on, as its code through
 * Game.dataCallBack with Game.codeCallback. Denied or other responses are dropped.
 */
package com.naodianzi.jie.vivo.nxrs.wxapi

import android.app.Activity
import android.os.Bundle
import com.talrerel.combacklife.game.Game
import com.talrerel.combacklife.utils.WeChatHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat opens this activity with its answers; a login's code goes to the game.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeChatHelper.getIWXAPI().handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Game.dataCallBack(Game.codeCallback, resp.code)
        }
    }
}
