// Stand-in for the ad module (no ad network can be had here): keeps the application and tracks the
// activity in front through activity lifecycle callbacks. The module's stand-ins log under "ADModule".
package com.landeza.admodule

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

internal fun log(what: String) = Log.i("ADModule", what)

object ADManager {
    lateinit var app: Application
        private set
    private var front: Activity? = null

    fun init(app: Application) {
        this.app = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                front = activity
            }
            override fun onActivityResumed(activity: Activity) {
                front = activity
            }
            override fun onActivityDestroyed(activity: Activity) {
                if (front === activity) front = null
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    fun getActivity(): Activity = front!!
}
