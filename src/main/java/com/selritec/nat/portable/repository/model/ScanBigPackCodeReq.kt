/*
 * Request carrying instId, account, samId, bigPackCode and an integer maxNumber; requestId
 * defaults to a new random UUID, so two requests built from the same fields are not equal.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class ScanBigPackCodeReq(
    val instId: String,
    val account: String,
    val samId: String,
    val bigPackCode: String,
    val maxNumber: Int,
    val requestId: String = UUID.randomUUID().toString()
)
