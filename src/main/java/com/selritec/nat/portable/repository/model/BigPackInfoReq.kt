/*
 * Names one big pack, and each instance defaults to a fresh random requestId.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class BigPackInfoReq(
    val bigPackCode: String,
    val requestId: String = UUID.randomUUID().toString()
)
