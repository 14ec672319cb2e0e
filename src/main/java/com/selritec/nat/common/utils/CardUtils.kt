package com.selritec.nat.common.utils

/**
 * Format checks of the card numbers a person can be registered with; only the form is checked,
 * not whether the card exists.
 */
object CardUtils {
    private val ID_CARD_WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val ID_CARD_CHECK_CODES = "10X98765432"

    /**
     * 18-digit resident ID: 17 digits and a check character (digit or X), which must equal
     * "10X98765432"[sum(digit * weight) % 11], e.g. 11010519491231002X.
     */
    fun checkIDCard(idCard: String): Boolean {
        if (!Regex("\\d{17}[\\dXx]").matches(idCard)) return false
        val sum = (0 until 17).sumOf { (idCard[it] - '0') * ID_CARD_WEIGHTS[it] }
        return ID_CARD_CHECK_CODES[sum % 11] == idCard[17].uppercaseChar()
    }

    /**
     * Passport: 5 to 17 letters or digits, e.g. E12345678.
     */
    fun checkPassport(passport: String): Boolean = Regex("[a-zA-Z0-9]{5,17}").matches(passport)

    /**
     * Hong Kong / Macau return permit: H or M and 8 or 10 digits; Taiwan permit: 8 or 10 digits.
     */
    fun checkHkMacTwCard(card: String): Boolean = Regex("[HMhm]?(\\d{8}|\\d{10})").matches(card)

    /**
     * Officer card: one Chinese character, "字第", 4 to 8 letters or digits and an optional "号",
     * e.g. 南字第12345678号.
     */
    fun checkOfficerCard(card: String): Boolean =
        Regex("[\\u4E00-\\u9FA5]字第[0-9a-zA-Z]{4,8}号?").matches(card)
}
