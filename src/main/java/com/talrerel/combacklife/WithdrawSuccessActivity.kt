/*
 * Shows a withdrawal-success screen with partly colored text and puts the ad container handed over
 * by start into its ScrollView, keeping that container in a companion field between start and
 * onCreate. The back key is swallowed, so the button is the only way out: it posts InitEvent so
 * UnityPlayerActivity builds a fresh container, opens that activity and finishes. On destroy the
 * ad helpers are told, and the field is cleared only when the screen is really finishing.
 */
package com.talrerel.combacklife

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import com.talrerel.combacklife.base.BaseActivity
import com.talrerel.combacklife.event.InitEvent
import com.landeza.admodule.ad.GDTUtils
import com.landeza.admodule.ad.infostream.InfoStreamAdClient
import org.greenrobot.eventbus.EventBus

class WithdrawSuccessActivity : BaseActivity() {
    override fun initView() {
        //设置不同颜色的文字
        val greySpan = ForegroundColorSpan(Color.parseColor("#766361"))
        val pinkSpan = ForegroundColorSpan(Color.parseColor("#E75871"))
        val spannableStr = SpannableStringBuilder("可到微信钱包中查看")
        // Grey covers index 0, pink covers 2 to 5 and grey again 6 to 7; indices 1 and 8 keep the
        // TextView's default color.
        spannableStr.setSpan(greySpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStr.setSpan(pinkSpan, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStr.setSpan(ForegroundColorSpan(greySpan.foregroundColor), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv2).text = spannableStr

        findViewById<Button>(R.id.button).setOnClickListener {
            // The event is posted before navigation, so the Unity screen's container is rebuilt
            // before the user comes back.
            EventBus.getDefault().post(InitEvent("1"))
            startActivity(UnityPlayerActivity::class.java)
            finish()
        }
        // A view may have only one parent, so fl is first taken off any earlier one, as when the
        // screen is recreated.
        (fl?.parent as? ViewGroup)?.removeView(fl)
        if (fl != null) findViewById<ScrollView>(R.id.scrollView).addView(fl)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Back is consumed, leaving the button as the only exit.
        if (event!=null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onResume() {
        super.onResume()
        GDTUtils.getInstance().onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        GDTUtils.getInstance().onDestroy()
        InfoStreamAdClient.getInstance().reSetCache()
        // A recreation without finishing keeps fl, so the new instance can attach it again.
        if (isFinishing) fl = null
    }

    companion object {
        private var fl: FrameLayout? = null
        /**
         * A View cannot travel in an Intent, so it is kept in the companion until the screen
         * finishes.
         */
        fun start(context: Context, frameLayout: FrameLayout) {
            fl = frameLayout
            context.startActivity(Intent(context, WithdrawSuccessActivity::class.java))
        }
    }

    override fun getProviderId() = R.layout.activity_withdraw_success
}
