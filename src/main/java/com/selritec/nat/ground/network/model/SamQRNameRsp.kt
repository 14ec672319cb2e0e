package com.selritec.nat.ground.network.model

// 获取名称二维码接口响应协议的实现
data class SamQRNameRsp(

    val samName: String,        //二维码名称
    val samInstName: String,    //二维码机构名称
    val checkInstName: String   //安检机构名称
)
