/*
 * Asks for an account's big packs. status defaults to 1, and requestId is random.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class BigPackListReq(
    val account: String,
    val status: Int = 1,
    val requestId: String = UUID.randomUUID().toString()
)
