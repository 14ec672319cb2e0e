/*
 * Holds the flag and msg strings of a response as an immutable data class.
 */
package com.selritec.nat.common.network

data class CommonRsp(
    val flag: String,
    val msg: String
)
