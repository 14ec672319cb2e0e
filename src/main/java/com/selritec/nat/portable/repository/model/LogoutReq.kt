/*
 * Carries a device id; each new instance gets its own random requestId unless one is passed.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class LogoutReq(
    val deviceId: String,
    // 流水号,UUID
    val requestId: String = UUID.randomUUID().toString(),

)
