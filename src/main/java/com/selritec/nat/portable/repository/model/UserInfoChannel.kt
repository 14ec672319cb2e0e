/*
 * Wraps a QR code for a request; each instance built without an explicit requestId gets a fresh
 * random UUID.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class UserInfoChannel(
    val qrCode: String,
    val requestId: String = UUID.randomUUID().toString()
)
