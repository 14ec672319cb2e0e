package com.selritec.nat.ground.network.model

// 登录接口响应协议的实现
data class LoginRsp(

    val token: String,
    val deviceInstName: String,     //穿透式设备机构名称
    val accountInstName: String     //登录账号所属机构名称
)
