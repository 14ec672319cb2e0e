/*
 * Holds maxNumber and scannedTubesNum as two plain integers.
 */
package com.selritec.nat.portable.repository.model

data class BigPackStatus(
    val maxNumber: Int,
    val scannedTubesNum: Int
)
