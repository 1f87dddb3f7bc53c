/*
 * Checks EventBusUtils with one sticky subscriber type, recording each event's code and data in
 * order through registering, plain and sticky posts, and unregistering.
 */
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
        val got = mutableListOf<Pair<Int, Any?>>()

        @Subscribe(sticky = true)
        fun on(event: BaseEvent<Any>) {
            got += event.code to event.data
        }
    }

    @Test
    fun deliversPostedAndStickyEventsToRegisteredSubscribers() {
        val first = Subscriber()
        EventBusUtils.register(first)
        EventBusUtils.sendEvent(BaseEvent(1))
        EventBusUtils.sendStickeyEvent(BaseEvent(2, "data"))
        // Registering now replays the last sticky BaseEvent at once, so later sees 2 first; event
        // 1 was posted plainly and is not replayed.
        val later = Subscriber()
        EventBusUtils.register(later)
        // From here first gets nothing, so event 3 reaches only later.
        EventBusUtils.unRegister(first)
        EventBusUtils.sendEvent(BaseEvent(3))
        assertEquals(listOf(1 to null, 2 to "data"), first.got)
        assertEquals(listOf(2 to "data", 3 to null), later.got)
        EventBusUtils.unRegister(later)
    }
}
