/*
 * Holds an area code, with requestId defaulting to a new random UUID string.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class ClassificationBean(
    val requestId: String = UUID.randomUUID().toString(),
    val areaCode: String
)
