/*
 * Defaults are evaluated on each construction: samDevCode from DeviceUtils.getDeviceId(),
 * requestId a fresh random UUID.
 */
package com.selritec.nat.portable.repository.model

import com.selritec.nat.common.utils.DeviceUtils
import java.util.UUID

data class TubeCodeReq(
    val tubeCode: String,
    val id: String?,
    val samDevCode: String? = DeviceUtils.getDeviceId(),
    val requestId: String = UUID.randomUUID().toString()
)
