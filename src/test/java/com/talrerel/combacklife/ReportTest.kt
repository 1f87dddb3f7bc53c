/*
 * Tests the report path and JsonCallback's parsing. The first test points report.url at a local
 * ReportServer, calls buryEvent twice by reflection, waits for two records, and checks the
 * server's query maps and the TalkingData log lines. The second feeds a hand-built OkHttp response
 * straight to convertResponse.
 */
package com.talrerel.combacklife

import com.landeza.admodule.util.UniqueIDUtils
import com.talrerel.combacklife.bean.ReportBean
import com.talrerel.combacklife.net.JsonCallback
import com.lzy.okgo.model.Response
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import report.ReportServer

@RunWith(RobolectricTestRunner::class)
class ReportTest {

    @Test
    fun buryEventReportsToTheServerAndTalkingData() {
        val server = ReportServer.start(0)
        val setting = System.getProperty("report.url")
        System.setProperty("report.url", "http://127.0.0.1:${server.address.port}/adv/record/show/add/210020")
        ReportServer.received.clear()
        try {
            val game = launchGame().get()
            game.call("buryEvent", 5, "12")
            // A type outside 1..37 keeps the event name of the call before.
            game.call("buryEvent", 99, "7")
            // The reports arrive asynchronously, so this waits up to 250 times 20 ms, about five
            // seconds, for two of them.
            for (wait in 1..250) if (ReportServer.received.size < 2) Thread.sleep(20)
            val imei = UniqueIDUtils.getUniqueID()
            // Compared as sets since the two requests may reach the server in either order.
            assertEquals(
                setOf(mapOf("advId" to "5", "imei" to imei, "type" to "1", "value" to "12"),
                    mapOf("advId" to "99", "imei" to imei, "type" to "1", "value" to "7")),
                ReportServer.received.toSet())
            assertEquals(listOf("签到(主界面按钮点击次数) {签到(主界面按钮点击次数)=12}", "签到(主界面按钮点击次数) {签到(主界面按钮点击次数)=7}"),
                logs("TalkingData"))
        } finally {
            server.stop(0)
            System.setProperty("report.url", setting)
        }
    }

    @Test
    fun jsonCallbackTurnsTheBodyIntoTheSubclassType() {
        val callback = object : JsonCallback<ReportBean>() {
            override fun onSuccess(response: Response<ReportBean>?) {}
        }
        val response = okhttp3.Response.Builder().request(Request.Builder().url("http://127.0.0.1/").build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body("{\"code\":\"1\",\"msg\":\"ok\"}".toResponseBody()).build()
        assertEquals(ReportBean("1", "ok"), callback.convertResponse(response))
    }
}
