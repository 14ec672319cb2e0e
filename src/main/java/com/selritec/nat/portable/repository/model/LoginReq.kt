/*
 * Login request carrying credentials and device identity, with defaults for version, requestId and
 * register.
 */
package com.selritec.nat.portable.repository.model

import com.selritec.nat.portable.LoginInfoStore
import java.util.UUID

/**
 * The register default is read from LoginInfoStore.register each time an instance is built without
 * passing it.
 */
data class LoginReq(
    val username: String,
    val password: String,
    val deviceId: String,
    val imsi: String,
    val version: String = "V5.0.2",
    val requestId: String = UUID.randomUUID().toString(),
    val register:Int = LoginInfoStore.register
)
