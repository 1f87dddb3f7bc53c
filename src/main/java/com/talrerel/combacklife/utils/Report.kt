/*
 * Records one game action to two analytics sinks. bury turns a numeric type into a label held in
 * the shared field event. It then sends a GET request with the raw type and value, and a
 * TalkingData event under that label. The endpoint comes from the report.url system property when
 * it is set, otherwise from URL. The device ID is read once, when Report is first used.
 */
package com.talrerel.combacklife.utils

import com.talrerel.combacklife.bean.ReportBean
import com.talrerel.combacklife.net.JsonCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tendcloud.tenddata.TalkingDataGA
import com.landeza.admodule.util.UniqueIDUtils

object Report {


    private const val URL = "http://203.0.113.10:8081/adv/record/show/add/210020"

    /** The setting report.url, read at each send, points reports elsewhere than URL. */
    private val url get() = System.getProperty("report.url", URL)

    private val imei = UniqueIDUtils.getUniqueID()


    /**
     * Keeps the last label. A type outside 1 to 37 matches no branch, so the label from the
     * previous call is sent again.
     */
    private var event = ""


    /**
     * 数据上报
     */
    fun bury(type: Int, data: String) {

        when (type) {
            1 -> event = "人均分红点击次数"
            2 -> event = "存钱罐点击次数"
            3 -> event = "集五美点击次数"
            4 -> event = "合成次数"
            5 -> event = "签到(主界面按钮点击次数)"
            6 -> event = "红包雨点击次数"
            7 -> event = "摇一摇点击次数"
            8 -> event = "待领取红包点击次数"
            9 -> event = "幸运转盘点击次数"
            10 -> event = "府邸点击次数"
            11 -> event = "提现功能点击次数"
            12 -> event = "邀请好友点击次数"
            13 -> event = "免费领钱冷却次数"
            14 -> event = "排行榜点击次数"
            15 -> event = "赢手机点击次数"
            16 -> event = "手机签到次数"
            17 -> event = "手机抽奖次数"
            18 -> event = "孔明灯点击次数"
            19 -> event = "金币气球点击次数"
            20 -> event = "金币红包激励视频"
            21 -> event = "等级红包激励视频"
            22 -> event = "手机签到激励视频"
            23 -> event = "手机抽奖激励视频"
            24 -> event = "幸运转盘激励视频"
            25 -> event = "热气球激励视频"
            26 -> event = "摇一摇激励视频"
            27 -> event = "红包雨激励视频"
            28 -> event = "签到激励视频"
            29 -> event = "集五美激励视频"
            30 -> event = "子女红包激励视频"
            31 -> event = "离线收益激励视频"
            32 -> event = "双倍领取激励视频"
            33 -> event = "插屏次数"
            34 -> event = "开屏次数"
            35 -> event = "信息流次数"
            36 -> event = "玩家房屋等级"
            37 -> event = "激励视频统计"
        }

        // The HTTP report uses the numeric type, so it does not depend on the label. For example,
        // bury(4, "3") sends advId=4 and value=3 along with the fixed type=1.
        postOus(type, data)

        postByTD(event, data)


    }

    private fun postOus(type: Int, data: String) {

        OkGo.get<ReportBean>(url)
            .params("advId", type)
            .params("imei", imei)
            .params("type", 1)
            .params("value", data)
            .execute(object : JsonCallback<ReportBean>() {

                // The parsed reply is not used.
                override fun onSuccess(response: Response<ReportBean>?) {
                }
            })

    }

    private fun postByTD(event: String, data: String) {

        val map = HashMap<String, Any>()

        // The label is both the event name and the only key, so TalkingData receives a single
        // entry mapping the label to data.
        map[event] = data

        TalkingDataGA.onEvent(event, map)
    }


}
