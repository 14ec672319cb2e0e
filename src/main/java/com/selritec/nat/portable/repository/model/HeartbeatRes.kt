/*
 * Heartbeat reply carrying a flag, a message and an operateType string.
 */
package com.selritec.nat.portable.repository.model

data class HeartbeatRes(
    val flag: String,
    val msg: String,
    val operateType: String
)
