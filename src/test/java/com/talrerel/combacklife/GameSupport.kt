package com.talrerel.combacklife

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.time.Duration

fun launchGame() = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()

/** Calls the activity's method by name, private ones too, as Unity does. */
fun Activity.call(name: String, vararg args: Any?): Any? {
    val method = javaClass.declaredMethods.first { it.name == name && it.parameterCount == args.size }
    method.isAccessible = true
    return method.invoke(this, *args)
}

/**
 * Lets the main looper run, timers included, then brings up each activity the app started, the
 * running [game] where that is the one started (it is single task); the screen left is stopped,
 * and destroyed where it finished. Returns the screen in front, or the intent started where that
 * is no screen of the app's.
 */
fun settle(game: ActivityController<UnityPlayerActivity>, front: ActivityController<out Activity>): Any {
    var now: ActivityController<out Activity> = front
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val started = shadowOf(game.get().application).nextStartedActivity ?: return now
        val name = started.component?.className ?: return started
        val before = now
        now = when {
            name != UnityPlayerActivity::class.java.name ->
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), started).setup()
            before === game -> game.newIntent(started)
            else -> game.newIntent(started).restart().resume()
        }
        if (before !== now) before.pause().stop()
        if (before.get().isFinishing) before.destroy()
    }
}

/** The container that initStreamAd made last. */
fun UnityPlayerActivity.feedContainer() = UnityPlayerActivity::class.java.getDeclaredField("frameLayout")
    .apply { isAccessible = true }.get(this) as FrameLayout

/** What the stand-in or SDK behind [tag] logged. */
fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

/** The messages the game got, each "object / method / data". */
fun unityMessages() = logs("Unity").filter { it.count { c -> c == '/' } == 2 }
