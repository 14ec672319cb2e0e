/*
 * Holds a checked person's name, telephone, device code and optional samId and tubeCode. Each
 * instance gets a fresh random UUID string as requestId unless one is passed.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class CheckUserStatusReq(
    val checkedPerson: String,
    val checkedPersonTelephone: String,
    val samId: String?,
    val tubeCode: String?,
    val samDevCode: String,
    val requestId: String = UUID.randomUUID().toString()
)
