// Stand-in for the Unity engine's player (Unity can't be had here): a plain FrameLayout that logs
// what the activity forwards to it and the messages sent to the game, under the tag "Unity".
package com.unity3d.player

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.InputEvent
import android.widget.FrameLayout

open class UnityPlayer(context: Context) : FrameLayout(context) {

    fun start() = log("start")
    fun resume() = log("resume")
    fun pause() = log("pause")
    fun stop() = log("stop")
    fun quit() = log("quit")
    fun lowMemory() = log("lowMemory")
    fun configurationChanged(config: Configuration) = log("configurationChanged $config")
    fun windowFocusChanged(hasFocus: Boolean) = log("windowFocusChanged $hasFocus")

    /** Takes every key and motion event, as the engine does. */
    fun injectEvent(event: InputEvent): Boolean {
        log("injectEvent $event")
        return true
    }

    companion object {
        const val TAG = "Unity"

        private fun log(what: String) = Log.i(TAG, what)

        /** The game's GameObject named obj gets method called with data. */
        @JvmStatic
        fun UnitySendMessage(obj: String?, method: String?, data: String?) = log("$obj / $method / $data")
    }
}
