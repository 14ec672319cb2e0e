package com.selritec.nat.ground.network.model

import java.util.UUID

// 登出接口请求协议的实现
data class LogoutReq(

    val deviceId: String,
    val requestId: String = UUID.randomUUID().toString()
)
