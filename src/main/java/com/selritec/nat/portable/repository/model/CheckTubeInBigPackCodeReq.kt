package com.selritec.nat.portable.repository.model

import java.util.UUID

/**
 *   desc : 检查管码是否属于大码的请求
 */
data class CheckTubeInBigPackCodeReq(
    val bigPackCode: String,
    val tubeCode: String,
    val requestId:String = UUID.randomUUID().toString()
)
