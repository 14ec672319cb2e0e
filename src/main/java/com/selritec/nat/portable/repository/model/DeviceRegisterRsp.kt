/*
 * Holds the flag and message returned when a device registers.
 */
package com.selritec.nat.portable.repository.model

data class DeviceRegisterRsp(
    val flag: String,
    val msg: String
)
