/*
 * Heartbeat request carrying a deviceId; requestId defaults to a fresh random UUID for each
 * instance.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class HeartbeatReq(
    val deviceId: String,
    val requestId: String = UUID.randomUUID().toString()
)
