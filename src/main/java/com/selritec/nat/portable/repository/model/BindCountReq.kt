/*
 * Carries a date string, with a fresh random requestId by default.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class BindCountReq(
    val date: String,
    val requestId: String = UUID.randomUUID().toString()
)
