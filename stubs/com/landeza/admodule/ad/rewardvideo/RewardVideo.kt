// Stand-in for the ad module's reward video: the video shows, completes and closes at once, on the
// main thread.
package com.landeza.admodule.ad.rewardvideo

import com.landeza.admodule.log
import com.landeza.admodule.thread.AppExecutors

interface RewardVideoCallBack {
    fun onAdShow()
    fun onVideoComplete()
    fun onAdClose()
}

object RewardVideoClient {
    fun getInstance() = this

    fun startRewardVideo(callBack: RewardVideoCallBack) = AppExecutors.getInstance().mainThread().execute {
        log("reward video shown")
        callBack.onAdShow()
        callBack.onVideoComplete()
        log("reward video closed")
        callBack.onAdClose()
    }
}
