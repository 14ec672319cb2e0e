/*
 * Wraps a device id, and requestId gets a fresh random UUID string unless passed.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class DeviceRegisterReq(
    val deviceId: String,
    val requestId: String = UUID.randomUUID().toString()
)
