package com.selritec.nat.ground.network.model

import java.util.UUID

/**
 * 获取用户信息请求
 * @param address   地址
 * @param cardNumber   用户证件号码
 * @param cardType   用户证件类型
 * @param hospitalId   申请的单位
 * @param requestId   请求ID
 */
data class UserInfoReq(
    val cardNumber: String,
    val cardType: Int,
    val address: String?,
    val hospitalId: String?,
    val requestId: String = UUID.randomUUID().toString()
)
