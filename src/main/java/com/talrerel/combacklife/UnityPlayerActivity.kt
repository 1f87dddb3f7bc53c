/*
 * Hosts a Unity player as the activity's whole content, lays a splash image over it, and forwards
 * lifecycle, focus, memory, key and touch events to the player while telling GDTUtils about pause,
 * resume, stop and destroy. Public methods are reached through the static instance that onCreate
 * sets. initStreamAd builds a bottom-aligned FrameLayout on the main thread and loads a feed ad
 * into it; it also runs on each InitEvent received through EventBus. startStreamActivity and
 * startWithdrawActivity pass that FrameLayout to the next screen, so initStreamAd's posted block
 * must have run first.
 */
package com.talrerel.combacklife

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import com.blankj.utilcode.util.SPUtils
import com.talrerel.combacklife.event.InitEvent
import com.talrerel.combacklife.game.Game
import com.talrerel.combacklife.utils.InstallUtil
import com.talrerel.combacklife.utils.Report
import com.talrerel.combacklife.utils.WeChatHelper
import com.naodianzi.jie.vivo.nxrs.wxapi.WxHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.unity3d.player.UnityPlayer
import com.landeza.admodule.ADManager
import com.landeza.admodule.ad.GDTUtils
import com.landeza.admodule.ad.infostream.InfoStreamAdClient
import com.landeza.admodule.ad.infostream.InfoStreamCallBack
import com.landeza.admodule.ad.insert.InsertAdClient
import com.landeza.admodule.ad.insert.InsertCallBack
import com.landeza.admodule.ad.rewardvideo.RewardVideoCallBack
import com.landeza.admodule.ad.rewardvideo.RewardVideoClient
import com.landeza.admodule.thread.AppExecutors
import com.landeza.admodule.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Random

class UnityPlayerActivity : Activity() {
    /**
     * Created in onCreate; every lifecycle and input override dereferences it with !!, so those
     * calls throw if they arrive before onCreate.
     */
    protected var mUnityPlayer: UnityPlayer? = null
    /**
     * Null until the block posted by initStreamAd runs.
     */
    private var frameLayout: FrameLayout? = null
    private lateinit var splashView: ImageView
    /**
     * Nothing in this class assigns it, so showAd case 2 has an effect only if it is set from
     * elsewhere.
     */
    var scrollView: ScrollView? = null

    companion object {
        /**
         * Holds the most recently created activity; getInstance throws
         * UninitializedPropertyAccessException if no onCreate has run yet.
         */
        private lateinit var instance: UnityPlayerActivity
        fun getInstance() = instance
    }

    private fun wxLogin() {
        val api = WeChatHelper.getIWXAPI()
        // Shows a toast when WeChat is missing; otherwise it sends an auth request, whose reply
        // comes back through the WeChat API callback and not through this method.
        if (!api.isWXAppInstalled) {
            ToastUtils.showToast("您的设备未安装微信客户端")
        } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            req.transaction = "login"
            api.sendReq(req)
        }
    }

    /**
     * Runs on the main thread, so the container is rebuilt there, for example after
     * WithdrawSuccessActivity's button posts an InitEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InitEvent) {
        initStreamAd()
    }

    private fun wxShare(type: Int) {
        // 0 shares to a chat and 1 to the timeline; any other value does nothing.
        if (type == 0) { //分享到会话列表
            WxHelper.shareByWebPage(this, R.mipmap.ic_launcher, SendMessageToWX.Req.WXSceneSession)
        } else if (type == 1) { //分享到朋友圈
            WxHelper.shareByWebPage(this, R.mipmap.ic_launcher, SendMessageToWX.Req.WXSceneTimeline)
        }
    }

    private fun installDownloadApk(apkName: String) {
        // getExternalFilesDir returns null when shared storage is unavailable, and that null path
        // goes straight to InstallUtil.
        val apk = getExternalFilesDir("$apkName.apk")
        InstallUtil(this, apk?.absolutePath).install()
    }

    fun startStreamActivity(goldNum: String, imgType: Int, isShowInsert: Boolean, normalPage: Int) {
        println("startStreamActivity: $isShowInsert")
        // nextInt(100) gives 0 to 99, and 0..20 covers 21 of those values, so insufficient is true
        // about 21% of the time: 15 gives true, 21 gives false. isShowInsert is only printed.
        val random = Random().nextInt(100)
        val insufficient = random in 0..20
        StreamActivity.start(ADManager.getActivity(), goldNum, imgType, insufficient, normalPage, frameLayout!!)
    }

    fun startWithdrawActivity() {
        WithdrawSuccessActivity.start(ADManager.getActivity(), frameLayout!!)
    }

    fun buryEvent(type: Int, data: String) {
        Report.bury(type, data)
    }

    /**
     *type = 0 表示激励视频
     *type = 1 表示插屏
     *type = 2 表示feed流
     */
    private fun showAd(type: Int, buryEventType: Int) {
        println("showAd: $type $buryEventType")
        // Ad SDK calls and view visibility changes run on the main thread, so callers on any
        // thread can use this method.
        AppExecutors.getInstance().mainThread().execute {
            when (type) {
                0 -> {
                    RewardVideoClient.getInstance()
                        .startRewardVideo(object : RewardVideoCallBack {
                            override fun onVideoComplete() {}
                            // The result "1" goes to Game on close, whether or not onVideoComplete
                            // fired, then event 37 and the caller's event type are reported.
                            override fun onAdClose() {
                                Game.dataCallBack(Game.videoAdCallback, "1")
                                buryEvent(37, "-1")
                                buryEvent(buryEventType, "-1")
                            }
                            override fun onAdShow() {}
                        })
                }
                1 -> {
                    InsertAdClient.getInstance()
                        .loadInsertAd(object : InsertCallBack {
                            // Only a successful insert-ad load is reported, as event 34; close and
                            // failure do nothing.
                            override fun loadSuccess() {
                                buryEvent(34, "-1")
                            }
                            override fun adClose() {}
                            override fun loadFailed() {}
                        })
                }
                2 -> {
                    // Type 2 only reveals the scroll view; a type outside 0 to 2 does nothing.
                    scrollView?.visibility = View.VISIBLE
                    scrollView?.requestLayout()
                }
            }
        }
    }

    fun initStreamAd() {
        SPUtils.getInstance().put("isRunVideoAd", false)
        AppExecutors.getInstance().mainThread().execute {
            // Every call replaces frameLayout with a new one, while a container already handed to
            // another screen stays with that screen.
            frameLayout = FrameLayout(this@UnityPlayerActivity)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Full width and wrapped height, pinned to the bottom 100 px above the edge.
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.bottomMargin = 100
            frameLayout!!.layoutParams = layoutParams
            InfoStreamAdClient.getInstance().loadExpressInfoStream(
                frameLayout,
                object : InfoStreamCallBack {
                    override fun onAdClick() {}
                    override fun loadSuccess() {}
                    override fun loadFailed() {}
                },260
            )
        }
    }

    fun hideSplash() {
        AppExecutors.getInstance().mainThread().execute {
            // Removing the splash uncovers the Unity surface beneath it.
            if (mUnityPlayer != null) {
                mUnityPlayer!!.removeView(splashView)
            }
        }
    }

    fun isDebug() {
        println("isDebug")
        // Always reports "false" to Game.
        Game.dataCallBack(Game.isDebugCallback, false.toString())
    }

    fun dooo(){
        println("dooo")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        instance = this
        //添加启动图
        mUnityPlayer = UnityPlayer(this)
        setContentView(mUnityPlayer)
        try {
            splashView = ImageView(this)
            splashView.setBackgroundResource(R.mipmap.q)
            splashView.scaleType = ImageView.ScaleType.CENTER_CROP
            mUnityPlayer?.addView(splashView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mUnityPlayer!!.requestFocus()
        // Registration pairs with the unregister in onDestroy, and InitEvent handling depends on
        // it.
        EventBus.getDefault().register(this)
    }

    override fun onNewIntent(intent: Intent) {
        // Storing the intent lets later getIntent calls see the newest launch instead of the
        // first.
        setIntent(intent)
    }

    override fun onDestroy() {
        println("onDestroy")
        // The player quits before super.onDestroy so Unity shuts down while the activity is still
        // intact.
        mUnityPlayer!!.quit()
        super.onDestroy()
        GDTUtils.getInstance().onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        println("onPause")
        super.onPause()
        mUnityPlayer!!.pause()
        GDTUtils.getInstance().videoPause()
    }

    override fun onResume() {
        println("onResume")
        super.onResume()
        mUnityPlayer!!.resume()
        GDTUtils.getInstance().onResume()
        GDTUtils.getInstance().videoResume()
    }

    override fun onStart() {
        super.onStart()
        mUnityPlayer!!.start()
        // Tells Unity it has focus as soon as it starts, without waiting for the system's focus
        // callback.
        onWindowFocusChanged(true)
    }

    override fun onStop() {
        println("onStop")
        super.onStop()
        mUnityPlayer!!.stop()
        GDTUtils.getInstance().videoStop()
    }

    // Low Memory Unity
    override fun onLowMemory() {
        super.onLowMemory()
        mUnityPlayer!!.lowMemory()
    }

    // Trim Memory Unity
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the critical level counts as low memory for Unity; milder levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer!!.lowMemory()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mUnityPlayer!!.configurationChanged(newConfig)
    }

    // Notify Unity of the focus change.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mUnityPlayer!!.windowFocusChanged(hasFocus)
    }

    // For some reason the multiple keyevent type is not supported by the ndk.
    // Force event injection by overriding dispatchKeyEvent().
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // ACTION_MULTIPLE events go straight to Unity; every other key event takes the normal
        // dispatch path.
        return if (event.action == KeyEvent.ACTION_MULTIPLE) mUnityPlayer!!.injectEvent(event) else super.dispatchKeyEvent(
            event
        )
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Unity's return value decides whether the event counts as handled, and the same holds for
        // key down, touch and generic motion.
        return mUnityPlayer!!.injectEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return mUnityPlayer!!.injectEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mUnityPlayer!!.injectEvent(event)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return mUnityPlayer!!.injectEvent(event)
    }
}
