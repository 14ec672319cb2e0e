/*
 * Pairs an integer flag with a message string, and both must be supplied.
 */
package com.selritec.nat.portable.repository.model

data class DeleteTubeRes(
    val flag: Int,
    val msg: String
)
