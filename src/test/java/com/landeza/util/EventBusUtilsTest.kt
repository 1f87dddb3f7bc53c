package com.landeza.util

import com.talrerel.niubilife.event.BaseEvent
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventBusUtilsTest {

    class Subscriber {
        val got = mutableListOf<Int>()

        @Subscribe(sticky = true)
        fun on(event: BaseEvent<Any>) {
            got += event.code
        }
    }

    @Test
    fun deliversPostedAndStickyEventsToRegisteredSubscribers() {
        val first = Subscriber()
        EventBusUtils.register(first)
        EventBusUtils.sendEvent(BaseEvent(1))
        EventBusUtils.sendStickeyEvent(BaseEvent(2, "data"))
        val later = Subscriber()
        EventBusUtils.register(later)
        EventBusUtils.unRegister(first)
        EventBusUtils.sendEvent(BaseEvent(3))
        assertEquals(listOf(1, 2), first.got)
        assertEquals(listOf(2, 3), later.got)
        EventBusUtils.unRegister(later)
    }
}
