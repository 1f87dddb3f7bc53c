/*
 * Tests UnityPlayerActivity's methods by calling them by reflection on a newly launched activity
 * per test, then reading the Unity messages, TalkingData log lines, toasts and started intents
 * that result. settle runs the main looper so the ad module's posted callbacks finish before the
 * asserts.
 */
package com.talrerel.combacklife

import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.talrerel.combacklife.event.InitEvent
import com.unity3d.player.UnityPlayer
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UnityPlayerActivityTest {
    private val game = launchGame()
    private val activity = game.get()

    @Test
    fun launchShowsThePlayerWithTheSplashUntilHidden() {
        // The UnityPlayer is the content view's first child, and the splash ImageView is its own
        // first child until hideSplash.
        val player = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as UnityPlayer
        assertTrue(player.getChildAt(0) is ImageView)
        assertTrue(EventBus.getDefault().isRegistered(activity))
        assertSame(activity, UnityPlayerActivity.getInstance())
        activity.call("hideSplash")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, player.childCount)
    }

    @Test
    fun isDebugAnswersFalse() {
        activity.call("isDebug")
        assertEquals(listOf("Main Camera / isDebugCallback / false"), unityMessages())
    }

    @Test
    fun initStreamAdAndInitEventLoadTheFeedAdIntoANewContainer() {
        // Set to true so the test can check that initStreamAd clears it.
        SPUtils.getInstance().put("isRunVideoAd", true)
        activity.call("initStreamAd")
        settle(game, game)
        val first = activity.feedContainer()
        assertEquals(1, first.childCount)
        assertFalse(SPUtils.getInstance().getBoolean("isRunVideoAd"))
        // Posting InitEvent reloads the ad into a container distinct from the first.
        EventBus.getDefault().post(InitEvent("1"))
        settle(game, game)
        assertNotSame(first, activity.feedContainer())
        assertEquals(1, activity.feedContainer().childCount)
    }

    @Test
    fun showAdRunsTheRewardVideoAndTheInsertAd() {
        // The two calls differ in both arguments and end in different TalkingData events; the
        // value logged is -1 each time.
        activity.call("showAd", 0, 20)
        settle(game, game)
        assertEquals(listOf("Main Camera / videoAdCallback / 1"), unityMessages())
        assertEquals(listOf("激励视频统计 {激励视频统计=-1}", "金币红包激励视频 {金币红包激励视频=-1}"), logs("TalkingData"))
        activity.call("showAd", 1, 5)
        settle(game, game)
        assertEquals("开屏次数 {开屏次数=-1}", logs("TalkingData").last())
    }

    @Test
    fun wxLoginWithoutWeChatSaysSo() {
        // No WeChat app is installed under Robolectric, so wxLogin only shows a toast.
        activity.call("wxLogin")
        settle(game, game)
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun installDownloadApkHandsTheFileToTheInstaller() {
        // getExternalFilesDir creates a directory named demo.apk; deleting it and writing a file
        // at that path leaves the APK the method expects.
        val apk = activity.getExternalFilesDir("demo.apk")!!
        apk.delete()
        File(apk.path).writeText("apk")
        activity.call("installDownloadApk", "demo")
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The authority is the package name plus .fileprovider, as InstallUtil builds it, and the
        // path sits under the provider's apk root.
        assertEquals("content://com.naodianzi.jie.vivo.nxrs.fileprovider/apk/demo.apk", intent.data.toString())
    }
}
