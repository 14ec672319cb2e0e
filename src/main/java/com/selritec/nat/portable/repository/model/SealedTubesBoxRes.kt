/*
 * Holds two non-null Int counts: maxNumber and sealedTubesNum.
 */
package com.selritec.nat.portable.repository.model

data class SealedTubesBoxRes(
    val maxNumber: Int,
    val sealedTubesNum: Int
)
