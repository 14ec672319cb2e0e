/*
 * Names a tube code and a big pack code, with requestId defaulting to a random UUID string.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class DeleteTubeInBigPackCodeReq(
    val bigPackCode: String,
    val tubeCode: String,
    val requestId: String = UUID.randomUUID().toString()
)
