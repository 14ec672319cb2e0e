package com.selritec.nat.ground.network.model

import java.util.UUID

// 创建Personid接口请求协议的实现
data class PersonIdReq(

    val id: String,
    val name: String,
    val requestId: String = UUID.randomUUID().toString()
)
