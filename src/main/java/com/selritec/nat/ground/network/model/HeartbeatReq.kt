/*
 * Heartbeat body: deviceId plus a random UUID requestId for each instance.
 */
package com.selritec.nat.ground.network.model

import java.util.UUID

data class HeartbeatReq(
    val deviceId: String,
    val requestId: String = UUID.randomUUID().toString()
)
