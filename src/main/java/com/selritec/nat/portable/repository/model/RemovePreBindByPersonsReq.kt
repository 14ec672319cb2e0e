package com.selritec.nat.portable.repository.model

import java.util.UUID

/**
 * requestId defaults to a fresh random UUID for each instance.
 */
data class RemovePreBindByPersonsReq(
    val tubeCode: String,
    val checkedPersonList: List<String>,
    val samDevCode: String,
    val requestId: String = UUID.randomUUID().toString(),
)
