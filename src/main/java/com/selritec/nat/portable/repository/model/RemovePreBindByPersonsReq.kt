package com.selritec.nat.portable.repository.model

import java.util.UUID

/**
 * Unlike the other requests, requestId has no comment here, but it is also a random UUID.
 */
data class RemovePreBindByPersonsReq(
    val tubeCode: String,
    val checkedPersonList: List<String>,
    val samDevCode: String,
    val requestId: String = UUID.randomUUID().toString(),
)
