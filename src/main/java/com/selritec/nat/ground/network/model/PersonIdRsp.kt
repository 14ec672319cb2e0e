package com.selritec.nat.ground.network.model

// 创建Personid接口响应协议的实现
data class PersonIdRsp (

    val personId: String
)
