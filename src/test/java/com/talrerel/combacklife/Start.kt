package com.talrerel.combacklife

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * The app's start under Robolectric, its host here: launches UnityPlayerActivity, then does the
 * game's part, one step at a time, from -Dsteps="hideSplash;showAd 0 20;click llDoublePick;back".
 * A step names one of the activity's methods with its arguments, or clicks a view of the screen
 * in front by its id name, or presses back there. Not part of the plain test run:
 * mvn -q test -Dtest=Start -Dsteps="..."
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        ShadowLog.stream = System.out
        val game = launchGame()
        var screen: ActivityController<out Activity> = game
        show(game.get())
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("\n> $step")
            val front = screen.get()
            val words = step.split(Regex("\\s+"))
            when (words[0]) {
                "click" -> front.findViewById<View>(front.resources.getIdentifier(words[1], "id", front.packageName)).performClick()
                "back" -> for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                    println("back taken: " + front.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK)))
                }
                else -> {
                    val method = UnityPlayerActivity::class.java.declaredMethods.first { it.name == words[0] && it.parameterCount == words.size - 1 }
                    val args = method.parameterTypes.zip(words.drop(1)).map { (type, word) ->
                        when (type) {
                            Int::class.java -> word.toInt()
                            Boolean::class.java -> word.toBoolean()
                            else -> word
                        }
                    }
                    game.get().call(words[0], *args.toTypedArray())
                }
            }
            when (val now = settle(game, screen)) {
                is ActivityController<*> -> screen = now as ActivityController<out Activity>
                is Intent -> println("started: ${now.action} ${now.data} ${now.type}")
            }
            ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
            ShadowToast.reset()
            show(screen.get())
        }
    }

    private fun show(front: Activity) = println("in front: " + describe(front.findViewById(android.R.id.content)))

    /** The views that show, with their id names, texts and children. */
    private fun describe(view: View): String {
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val children = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).map { group.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
                .joinToString(", ", " [", "]") { describe(it) }.takeIf { group.childCount > 0 }
        } ?: ""
        return view.javaClass.simpleName + (id?.let { "#$it" } ?: "") + text + children
    }
}
