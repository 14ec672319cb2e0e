/*
 * Box-sealing request for a bigPackCode; each instance defaults to a fresh random requestId.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class SealedTubesBoxReq(
    val bigPackCode: String,
    val sealingInAdvanceFlag: Boolean? = false,
    val requestId: String = UUID.randomUUID().toString()
)
