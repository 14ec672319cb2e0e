/*
 * Holds two integer counts, maxNumber and scannedTubesNum, and neither has a default.
 */
package com.selritec.nat.portable.repository.model

data class DeleteTubeInBigPackCodeRes(
    val maxNumber: Int,
    val scannedTubesNum: Int
)
