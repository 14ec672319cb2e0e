package com.selritec.nat.common.utils

object MaskUtil {
    /**
     * Keeps the first 3 and last 4 characters and stars the middle; shorter text is left as it is.
     */
    fun numberMask(number: String): String {
        if (number.length <= 7) return number
        return number.take(3) + "*".repeat(number.length - 7) + number.takeLast(4)
    }
}
