/*
 * Only type and abnormalCause must be non-null; code, id and checkedPerson may be null, and
 * requestId defaults randomly.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class MarkAbnormalReq(
    val code: String?,
    val type: Int,
    val abnormalCause: String,
    val id: String?,
    val checkedPerson: String?,
    // 流水号,UUID
    val requestId: String = UUID.randomUUID().toString(),
)
