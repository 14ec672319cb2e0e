package com.selritec.nat.ground.network.model

import java.util.UUID

// 登录接口请求协议的实现
data class LoginReq(

    val username: String,
    val password: String,
    val deviceId: String,
    val version: String = "V5.0.2",
    val requestId: String = UUID.randomUUID().toString()
)
