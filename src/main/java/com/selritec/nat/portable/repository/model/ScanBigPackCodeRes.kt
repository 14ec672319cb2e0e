/*
 * Response reporting maxNumber and scannedTubesNum, plus the firstScan and hasBeenSealing flags.
 */
package com.selritec.nat.portable.repository.model

data class ScanBigPackCodeRes(
    val maxNumber: Int,
    val scannedTubesNum: Int,
    val firstScan: Boolean,
    val hasBeenSealing: Boolean
)
