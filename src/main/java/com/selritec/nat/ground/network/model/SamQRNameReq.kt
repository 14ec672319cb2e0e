package com.selritec.nat.ground.network.model

import java.util.UUID

// 获取名称二维码接口请求协议的实现
data class SamQRNameReq(

    val samId: String,          //二维码ID
    val checkInstId: String,    //安检机构ID
    val requestId: String = UUID.randomUUID().toString()
)
