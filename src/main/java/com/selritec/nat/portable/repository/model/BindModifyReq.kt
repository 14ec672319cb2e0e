/*
 * Pairs a tube code with user entries, and each instance gets a new random UUID request id unless
 * one is given.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class BindModifyReq(
    val tubeCode: String,
    val checkUsers: List<BindModifyUser>,
    val requestId:String = UUID.randomUUID().toString()
)
