package com.selritec.nat.portable.appointment.vm.model

import java.util.UUID

/**
 * 创建统一预约接口
 */
data class CreateAppoReq(
    /**
     * 预约类型
     * 0:自然人认证开户预约
     * 1：自然人身份验证
     * 2：自然人身份验证并开户
     */
    val appoType: String,
    /**
     * 证件类型
     * 01：身份证
     */
    val cardNumberType: String,
    /**
     * 证件号码
     */
    val checkedPersonCardNumber: String,
    /**
     * 姓名
     */
    val checkedPersonName: String,
    /**
     * 设备请求的SN
     */
    val samId: String,

    /**
     * 请求编号 可用UUID生成
     */
    val requestId: String = UUID.randomUUID().toString(),
    /**
     * 设备请求的手机号
     */
    val checkedPersonTelephone: String = "",

    /**
     * 预约渠道，必传
     * 1:官微预约
     * 2:智慧柜台预约
     */
    val appoChannel: String = "2",
    /**
     * 预期 预约日期(2019-07-20)，用于标记是否签到，及签到时间判断的时间段截取。
     */
    val appoDate: String = "",
    /**
     * 预期 预约日期当天期望的预约时段（001：上午，002：下午，003：第四时段，可空），用于按时签到率排行
     */
    val appoPeriod: String = "",
    /**
     * 现居地址详细地址，生产小票打印要用
     */
    val checkedPersonDetailAddress: String = "",
    /**
     * 现居住地址
     */
    val checkedPersonLiveAddress: String = "",
    /**
     * 是否需要数据上报，可取值”0”或“1”
     */
    val needReport: String = "1",
    /**
     * 首次认证开户的身份证的正反照片合成的图片BASE64编码
     * 远程认证且为首次开户的业务传递
     */
    val imgUrl: String = ""
)
