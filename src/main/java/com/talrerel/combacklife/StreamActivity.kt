/*
 * Shows a reward result screen whose layout depends on a launch mode (normalPage 1 to 3) and an
 * icon type, then hands control back to UnityPlayerActivity. The launch values travel in companion
 * fields that start sets before the activity opens, and initView reads them once. Each claim
 * button reports a choice code through Game.MainViewCallBack, posts InitEvent("1"), opens
 * UnityPlayerActivity and finishes. The double option does this only after a reward video closes.
 * The shared preference flag isRunVideoAd links the double option to the mode 2 timer, which then
 * skips the insert ad once.
 */
package com.talrerel.combacklife

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.landeza.admodule.thread.AppExecutors
import com.talrerel.combacklife.base.BaseActivity
import com.talrerel.combacklife.event.InitEvent
import com.talrerel.combacklife.game.Game
import com.landeza.admodule.ad.GDTUtils
import com.landeza.admodule.ad.infostream.InfoStreamAdClient
import com.landeza.admodule.ad.insert.InsertAdClient
import com.landeza.admodule.ad.insert.InsertCallBack
import com.landeza.admodule.ad.rewardvideo.RewardVideoCallBack
import com.landeza.admodule.ad.rewardvideo.RewardVideoClient

import org.greenrobot.eventbus.EventBus

class StreamActivity : BaseActivity(), View.OnClickListener {
    /**
     * Kept so that onDestroy can cancel the endless pulse that startBtnAnim begins; it stays null
     * until initView has run.
     */
    private var btnAnimator: ObjectAnimator? = null

    companion object {
        private var goldNum = ""
        /**
         * If start was never called, normalPage 0 and iconType 0 match no branch in initView, so
         * neither a mode nor an icon gets set up.
         */
        private var iconType: Int? = 0
        private var normalPage: Int? = 0
        private var isShowInsert: Boolean? = false
        /**
         * A caller-owned view that this screen moves into its scrollView; it is held statically so
         * that it outlives a recreated activity until the screen finishes.
         */
        private var fl: FrameLayout? = null

        /**
         * Launch values are kept in static fields rather than Intent extras, so this must be
         * called before the activity starts, and they stay set until the next call (fl until the
         * screen finishes).
         */
        fun start(context: Context, goldNum: String, imgType: Int, isShowInsert: Boolean, normalPage: Int, fl: FrameLayout) {
            // The Intent carries no extras; everything the screen reads is assigned to the fields
            // below before startActivity.
            val intent = Intent(context, StreamActivity::class.java)
            this.goldNum = goldNum
            this.iconType = imgType
            this.isShowInsert = isShowInsert
            this.normalPage = normalPage
            this.fl = fl
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val decorView = window.decorView
        val option = 8
        decorView.systemUiVisibility = option

        // Loaded once and shared by the six text controls below.
        val typeface = Typeface.createFromAsset(assets, "font/FZY4JW.TTF")

        findViewById<TextView>(R.id.tvCountTime).typeface = typeface
        findViewById<TextView>(R.id.tvContent).typeface = typeface
        findViewById<TextView>(R.id.tvNum).typeface = typeface
        findViewById<TextView>(R.id.tvNormalPick).typeface = typeface
        findViewById<TextView>(R.id.tvDoublePick).typeface = typeface
        findViewById<Button>(R.id.btnStraightPick).typeface = typeface

        // All four click targets go to onClick, which tells them apart by view id.
        findViewById<TextView>(R.id.tvNormalPick).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llDoublePick).setOnClickListener(this)
        findViewById<Button>(R.id.btnStraightPick).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)

        when {
            // Mode 1 offers the double option at once and shows imgClose only when the two-second
            // timer finishes.
            normalPage == 1 -> {
                findViewById<LinearLayout>(R.id.llDoublePick).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCountTime).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvContent).text = "额外获得大量金币"

                // Runs for 2000 ms with ticks every 1000 ms; num starts at 2 and each tick shows
                // the value and then decrements it, so the label reads 2, then 1.
                object : CountDownTimer(2000, 1000) {
                    var num = 2
                    override fun onTick(millisUntilFinished: Long) {
                        findViewById<TextView>(R.id.tvCountTime).text = "${num--}"
                    }

                    override fun onFinish() {
                        findViewById<TextView>(R.id.tvCountTime).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.imgClose).visibility = View.VISIBLE
                    }
                }.start()
            }
            // Mode 2 hides the normal option for the first two seconds, so at first only the
            // double option can be taken.
            normalPage == 2 -> {
                findViewById<LinearLayout>(R.id.llDoublePick).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNormalPick).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvContent).text = "恭喜获得"

                object : CountDownTimer(2000, 1000) {
                    var num = 2
                    override fun onTick(millisUntilFinished: Long) {
                        findViewById<TextView>(R.id.tvCountTime).text = "${num--}"
                    }

                    override fun onFinish() {
                        findViewById<TextView>(R.id.tvCountTime).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tvNormalPick).visibility = View.VISIBLE

                        // Only show the insert ad when the reward video was not just played
                        if (!SPUtils.getInstance().getBoolean("isRunVideoAd")){
                            println("SPUtilsSPUtils")
                            // The isFinishing check stops an ad from loading over a screen that is
                            // already closing; the callbacks are empty, so the load result does
                            // not change this screen.
                            if (!isFinishing) InsertAdClient.getInstance()
                                .loadInsertAd(object : InsertCallBack {
                                    override fun loadSuccess() {
                                    }

                                    override fun loadFailed() {
                                    }

                                    override fun adClose() {
                                    }
                                })
                        }
                        // Cleared whether or not the ad was loaded, so a double pick suppresses
                        // the insert ad for only one mode 2 showing.
                        SPUtils.getInstance().put("isRunVideoAd",false)
                    }
                }.start()
            }
            // Mode 3 shows only the straight claim button, with no timer.
            normalPage == 3 -> {
                findViewById<Button>(R.id.btnStraightPick).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvContent).text = "恭喜获得奖励"
                findViewById<TextView>(R.id.tvCountTime).visibility = View.INVISIBLE
            }
        }

        when {
            // Icon type 1 shows goldNum as is, while type 2 appends 元; for example, goldNum "5"
            // shows "5元".
            iconType == 1 -> {
                findViewById<ImageView>(R.id.imgType).setBackgroundResource(R.mipmap.stream8)
                findViewById<TextView>(R.id.tvNum).text = goldNum
            }
            iconType == 2 -> {
                findViewById<ImageView>(R.id.imgType).setBackgroundResource(R.mipmap.stream9)
                findViewById<TextView>(R.id.tvNum).text = "${goldNum}元"
            }
        }

        // The pulse runs on llDoublePick in every mode, including mode 3, which does not make that
        // view visible here.
        val btnAnim = findViewById<LinearLayout>(R.id.llDoublePick)
        startBtnAnim(btnAnim)
        // A ScrollView takes only one child, so the layout must give scrollView none; fl is first
        // taken off any earlier parent, as when the screen is recreated.
        (fl?.parent as? ViewGroup)?.removeView(fl)
        if (fl != null) findViewById<ScrollView>(R.id.scrollView).addView(fl)
    }

    /**
     * Pulses between 70% and 100% scale, one 0.7 → 1.0 → 0.7 cycle per second, until onDestroy.
     */
    fun startBtnAnim(view:View){
        val pvhScaleX: PropertyValuesHolder = PropertyValuesHolder
            .ofFloat("scaleX", 0.7f, 1.0f,0.7f)
        val pvhScaleY: PropertyValuesHolder = PropertyValuesHolder
            .ofFloat("scaleY", 0.7f, 1.0f, 0.7f)
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY)
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        objectAnimator.duration = 1000
        objectAnimator.start()
        btnAnimator = objectAnimator
    }

    /**
     * Returns the layout resource used by this screen.
     */
    override fun getProviderId(): Int  = R.layout.activity_stream

    override fun onClick(v: View?) {
        // The choice codes are "1" or "2" followed by iconType for the normal and double options,
        // and a plain "3" for the straight claim; for example, a double pick with iconType 2 sends
        // "22".
        when (v?.id) {
            R.id.llDoublePick -> {
                // Set before the video starts, so that the next mode 2 timer skips its insert ad.
                SPUtils.getInstance().put("isRunVideoAd",true)

                // The reward video is started from the main-thread executor of AppExecutors.
                AppExecutors.getInstance().mainThread().execute {
                    RewardVideoClient.getInstance().startRewardVideo(object : RewardVideoCallBack{
                        override fun onAdShow() {
                            println("llDoublePick1")
                        }

                        override fun onVideoComplete() {
                            println("llDoublePick2")
                        }

                        // The reward is delivered only here, when the video closes; onAdShow and
                        // onVideoComplete only log, so the screen stays open until the close
                        // arrives.
                        override fun onAdClose() {
                            println("llDoublePick3")
                            Game.MainViewCallBack(Game.pickUpTypeCallback,"2$iconType")
                            EventBus.getDefault().post(InitEvent("1"))
                            startActivity(UnityPlayerActivity::class.java)
                            finish()
                        }

                    })
                }
            }
            R.id.tvNormalPick-> {
                Game.MainViewCallBack(Game.pickUpTypeCallback,"1$iconType")
                EventBus.getDefault().post(InitEvent("1"))
                startActivity(UnityPlayerActivity::class.java)
                finish()
            }
            R.id.btnStraightPick-> {
                Game.MainViewCallBack(Game.pickUpTypeCallback,"3")
                EventBus.getDefault().post(InitEvent("1"))
                startActivity(UnityPlayerActivity::class.java)
                finish()
            }
            // Closing returns to the game without reporting any choice code.
            R.id.imgClose->{
                EventBus.getDefault().post(InitEvent("1"))
                startActivity(UnityPlayerActivity::class.java)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        println("onResume")
        // Passes the resume on to GDTUtils.
        GDTUtils.getInstance().onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
        println("onDestroy")
        // Stops the infinite animator, which otherwise keeps running against the destroyed view.
        btnAnimator?.cancel()
        // fl is kept when the activity is only being recreated, so that the next initView can
        // attach it again; it is released only when the screen truly finishes.
        if (isFinishing) fl = null
        GDTUtils.getInstance().onDestroy()
        // Resets the info stream ad cache on every destroy, recreation included.
        InfoStreamAdClient.getInstance().reSetCache()
    }

    // The back key is swallowed on this screen
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Returning true consumes both the down and the up event for back, so the user can leave
        // only through the four click targets; every other key goes through normal dispatch.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK){
            return true
        }
        return super.dispatchKeyEvent(event)
    }


}
