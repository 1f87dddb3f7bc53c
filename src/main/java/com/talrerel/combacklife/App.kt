package com.talrerel.combacklife

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.landeza.admodule.ADManager

/**
 * The app's Application: starts blankj's utilities and the ad module, which tracks the activity
 * in front.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        ADManager.init(this)
    }
}
