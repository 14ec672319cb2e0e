/*
 * Groups an argument string, a message text and an integer message code.
 */
package com.selritec.nat.portable.repository.model

data class BindFailed(
    val args: String,
    val message: String,
    val msgCode: Int
)
