/*
 * Wraps the default EventBus singleton so callers can register, unregister and post BaseEvent
 * objects through one object; a sticky post also stays cached for subscribers that register later.
 */
package com.landeza.util

import com.talrerel.niubilife.event.BaseEvent
import org.greenrobot.eventbus.EventBus

object EventBusUtils {

    fun register(subscribe: Any) {
        EventBus.getDefault().register(subscribe)
    }

    fun unRegister(subscribe: Any){
        EventBus.getDefault().unregister(subscribe)
    }

    fun sendEvent(event: BaseEvent<Any>) {
        EventBus.getDefault().post(event)
    }

    fun sendStickeyEvent(event: BaseEvent<Any>) {
        EventBus.getDefault().postSticky(event)
    }

}
