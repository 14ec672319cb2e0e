package com.selritec.nat.ground.network.model

import java.util.UUID

/**
 * 查询预约信息请求
 * @param checkedPerson   用户ID
 * @param requestId   请求ID
 */
data class SearchAppoReq(
    val checkedPerson: String,
    val requestId: String = UUID.randomUUID().toString()
)
