package com.selritec.nat.ground.network.model

// 心跳接口响应协议的实现
data class HeartbeatRsp(

    val flag: String,
    val msg: String,        //掉线原因
    val operateType: String
)
