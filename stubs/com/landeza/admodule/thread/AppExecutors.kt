// Stand-in for the ad module's executors: mainThread() runs each task on the main looper.
package com.landeza.admodule.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object AppExecutors {
    private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

    fun getInstance() = this

    fun mainThread() = mainThread
}
