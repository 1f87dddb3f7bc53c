/*
 * Opens StreamActivity and WithdrawSuccessActivity through UnityPlayerActivity's methods, called
 * by reflection, and follows each switch of activity with settle. The tests check what each screen
 * shows for its arguments, that back is taken without finishing, which message each button sends
 * to the game, and that returning makes a new feed container.
 */
package com.talrerel.combacklife

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The reward and withdraw screens, opened and left as the game does. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val game = launchGame()

    @Suppress("UNCHECKED_CAST")
    private fun open(method: String, vararg args: Any): ActivityController<Activity> {
        // initStreamAd comes first because the screens take the game's feedContainer into their
        // own ScrollView, as the asserts check.
        game.get().call("initStreamAd")
        settle(game, game)
        game.get().call(method, *args)
        // The cast holds only when settle ends on an activity of the app rather than a foreign
        // intent.
        return settle(game, game) as ActivityController<Activity>
    }

    private fun Activity.view(id: Int) = findViewById<View>(id)

    private fun Activity.back() = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun pagesShowTheirPicksAndIcons() {
        // recreate() checks the page still shows its values and the game's container once rebuilt.
        val page1 = open("startStreamActivity", "500", 1, false, 1).recreate().get()
        assertEquals("500", (page1.view(R.id.tvNum) as TextView).text.toString())
        assertEquals(View.VISIBLE, page1.view(R.id.imgClose).visibility)
        assertEquals(View.VISIBLE, page1.view(R.id.llDoublePick).visibility)
        assertSame(game.get().feedContainer(), (page1.view(R.id.scrollView) as ScrollView).getChildAt(0))
        val page3 = open("startStreamActivity", "8", 2, false, 3).get()
        // Unlike page1, this call shows the amount with a 元 suffix, and back is consumed without
        // finishing the page.
        assertEquals("8元", (page3.view(R.id.tvNum) as TextView).text.toString())
        assertEquals(View.VISIBLE, page3.view(R.id.btnStraightPick).visibility)
        assertTrue(page3.back())
        assertFalse(page3.isFinishing)
    }

    @Test
    fun page2ShowsTheNormalPickAfterTheCountdownAndAnInsertAdUnlessAVideoJustRan() {
        // Runs once without and once with the isRunVideoAd flag, which decides whether an insert
        // ad loads.
        for (videoRan in listOf(false, true)) {
            game.get().call("initStreamAd")
            settle(game, game)
            SPUtils.getInstance().put("isRunVideoAd", videoRan)
            val loaded = logs("ADModule").count { it == "insert ad loaded" }
            game.get().call("startStreamActivity", "5", 1, false, 2)
            val intent = shadowOf(game.get().application).nextStartedActivity
            // Only created, not settled, so the countdown has not run yet and tvNormalPick can
            // first be seen invisible.
            val page = Robolectric.buildActivity(StreamActivity::class.java, intent).create().get()
            assertEquals(View.INVISIBLE, page.view(R.id.tvNormalPick).visibility)
            // Three seconds of looper time end the countdown, and the insert ad posted to the main
            // looper runs in the same idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(View.VISIBLE, page.view(R.id.tvNormalPick).visibility)
            assertEquals(if (videoRan) loaded else loaded + 1, logs("ADModule").count { it == "insert ad loaded" })
            // Either way the page clears the flag.
            assertFalse(SPUtils.getInstance().getBoolean("isRunVideoAd"))
        }
    }

    @Test
    fun eachPickTellsTheGameAndReturnsToItWithANewContainer() {
        // Each view id with the pickUpTypeCallback data it should send; imgClose sends nothing.
        val picks = listOf(R.id.llDoublePick to "21", R.id.tvNormalPick to "11", R.id.btnStraightPick to "3", R.id.imgClose to null)
        for ((id, code) in picks) {
            val screen = open("startStreamActivity", "500", 1, false, 1)
            val before = game.get().feedContainer()
            val sent = unityMessages().size
            screen.get().view(id).performClick()
            // A pick finishes the screen and brings the same game controller back to the front.
            assertSame(game, settle(game, screen))
            assertTrue(screen.get().isDestroyed)
            assertEquals(listOfNotNull(code?.let { "Main Camera / pickUpTypeCallback / $it" }), unityMessages().drop(sent))
            // The game builds a new container on return, so it differs from the one the screen
            // held.
            assertNotSame(before, game.get().feedContainer())
        }
    }

    @Test
    fun withdrawShowsTheFeedContainerAndItsButtonReturnsToTheGame() {
        val screen = open("startWithdrawActivity")
        val withdraw = screen.get()
        val before = game.get().feedContainer()
        assertSame(before, (withdraw.view(R.id.scrollView) as ScrollView).getChildAt(0))
        // Back is consumed here too and leaves the screen open; only the button returns.
        assertTrue(withdraw.back())
        assertFalse(withdraw.isFinishing)
        withdraw.view(R.id.button).performClick()
        assertSame(game, settle(game, screen))
        assertNotSame(before, game.get().feedContainer())
    }

    @Test
    fun withdrawKeepsItsContainerWhenRecreatedAndOpensWithoutOne() {
        // The recreated screen still holds the game's container, while one built directly, without
        // the game's call, gets an empty ScrollView.
        val screen = open("startWithdrawActivity").recreate()
        assertSame(game.get().feedContainer(), (screen.get().view(R.id.scrollView) as ScrollView).getChildAt(0))
        screen.get().view(R.id.button).performClick()
        settle(game, screen)
        val reopened = Robolectric.buildActivity(WithdrawSuccessActivity::class.java).setup().get()
        assertEquals(0, (reopened.view(R.id.scrollView) as ScrollView).childCount)
    }
}
