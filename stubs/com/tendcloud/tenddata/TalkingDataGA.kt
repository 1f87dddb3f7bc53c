// Stand-in for TalkingData's analytics SDK (can't be had here): logs each event and its map under
// the tag "TalkingData".
package com.tendcloud.tenddata

import android.util.Log

object TalkingDataGA {
    @JvmStatic
    fun onEvent(eventId: String, map: Map<String, Any>) = Log.i("TalkingData", "$eventId $map")
}
