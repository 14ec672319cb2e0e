package com.selritec.nat.portable.repository.model

import java.util.UUID

/**
 *   desc : 修改大码中的管码请求
 */
data class ChangeTubeNumInBigPackCodeReq(
    val bigPackCode: String,
    val tubeCode: String,
    val requestId:String = UUID.randomUUID().toString()
)
