package com.selritec.nat.portable.repository.model

/**
 *   desc : 检查管码是否属于大码的返回
 */
data class CheckTubeInBigPackCodeRes(
    val maxNumber: Int,
    val scannedTubesNum: Int
)
