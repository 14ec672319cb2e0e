package com.selritec.nat.portable.appointment.vm.model

/**
 * 查询当前设备的开户每日套用次数接口
 * 返回data字段
 */
data class OcrLimitResp(
        /**
         * 状态码
         */
        val code: String,
        /**
         * 消息
         */
        val msg: String,
        /**
         * 剩余次数(操作类型为1才有对应值，其他情况都没这个字段)
         */
        val ocrRemainderTimes: Int
)
