package com.selritec.nat.portable.appointment.vm.model

import java.util.UUID

/**
 * 查询当前设备的开户每日套用次数接口
 */
data class OcrLimitReq(
        /**
         * 制定或申请的该设备的合作行号（根据总行来查，截取前6位，调用ocr总次数接口用）
         */
        val instId: String,
        /**
         * 操作类型：
         * 1：查询凭证last_count当日使用次数
         * 2：扣减last_count次ocr使用次数
         * 3：扣减所有ocr使用次数
         */
        val operateType: String,
        val samId: String,
        val requestId: String = UUID.randomUUID().toString()
)
