/*
 * One big pack list row. Only selected is mutable, and it starts false.
 */
package com.selritec.nat.portable.repository.model

data class BigPackListItem(
    val bigPackCode: String,
    val createTime: String,
    val sampledTubesNum: Int,
    var selected: Boolean = false
)
