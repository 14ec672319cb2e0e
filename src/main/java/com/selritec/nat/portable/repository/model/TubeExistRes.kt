/*
 * Response with two Int flags, a nullable abnormalCause and a nullable id.
 */
package com.selritec.nat.portable.repository.model

data class TubeExistRes(
    val existFlag: Int,
    val matchAccountFlag: Int,
    val abnormalCause: String?,
    val id: String?
)
