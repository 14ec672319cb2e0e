/*
 * Builds a recursive key/value tree in which children may be null or an empty list.
 */
package com.selritec.nat.portable.repository.model

data class ClassificationRsp(
    val key: String,
    val value: String,
    val children: List<ClassificationRsp>?
)
