/*
 * Holds Int device type values and String error codes, whose types match the deviceType and
 * errorCode fields of ExpMsgUploadReq.
 */
package com.selritec.nat.common.exception.log

object ExpMsgConstant {
    const val DEVICE_TYPE_PORTABLE : Int = 0
    const val DEVICE_TYPE_GROUND : Int = 1
    const val DEVICE_TYPE_DESKTOP : Int = 2

    /**
     * 二维码异常
     */
    const val EXP_QRCODE_ERROR = "100001"
    /**
     * Each group pairs an ERROR code with an ABNORMAL code one higher.
     */
    const val EXP_QRCODE_ABNORMAL = "100002"
    /**
     * 人员二维码异常
     */
    const val EXP_QRCODE_PERSON_ERROR = "100003"
    const val EXP_QRCODE_PERSON_ABNORMAL = "100004"
    /**
     * 打卡码异常
     */
    const val EXP_BURETCODE_ERROR = "100005"
    const val EXP_BURETCODE_ABNORMAL = "100006"
    /**
     * 联我数量异常
     */
    const val EXP_ASSOCIATE_OVERFLOW = "100007"
    const val EXP_ASSOCIATE_INSUFFICIENT = "100008"
    const val EXP_QRCODE_REPEATEDLY = "100009"
    /**
     * 受理异常
     */
    const val EXP_ACCEPTANCE_ABNORMAL = "110001"

}
