/*
 * Carries a date, page number and page size, plus a random requestId per instance.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class TubeListReq(
    val date: String,
    val pageNo: Int,
    val pageSize: Int,
    val requestId: String = UUID.randomUUID().toString()
)
