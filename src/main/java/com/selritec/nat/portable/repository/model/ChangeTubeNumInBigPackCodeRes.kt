package com.selritec.nat.portable.repository.model

/**
 *   desc : 修改大码中的管码的返回
 */
data class ChangeTubeNumInBigPackCodeRes(
    val maxNumber: Int,
    val scannedTubesNum: Int
)
