/*
 * Sends strings from Android to the Unity scene by naming a method on the object called Main
 * Camera and passing it one string argument. Both call methods target that same object. The public
 * constants give callback method names and the "1" and "0" result values.
 */
package com.talrerel.combacklife.game

import com.unity3d.player.UnityPlayer

object Game {

    private const val MAIN_CAMERA = "Main Camera"
    private const val MainView = "MainView"

    const val isRunVideoAdCallback = "isRunVideoAdCallback"
    const val videoAdCallback = "videoAdCallback"
    const val codeCallback = "codeCallback"
    const val pickUpTypeCallback = "pickUpTypeCallback"
    const val isDebugCallback = "isDebugCallback"
    const val success = "1"
    const val failed = "0"

    fun dataCallBack(function: String?, data: String?) {
        UnityPlayer.UnitySendMessage(MAIN_CAMERA, function, data)
    }

    fun MainViewCallBack(function: String?, data: String?) {
        UnityPlayer.UnitySendMessage(MAIN_CAMERA, function, data)
    }

}
