/*
 * Identity document kinds, each with a numeric code and a display name.
 */
package com.selritec.nat.ground.model

enum class CardType(val code: Int, val cardName: String) {
    ID_CARD(0, "身份证"),
    PASSPORT(1, "护照"),
    HK_MAC_TW_PASS(2, "港澳台通行证"),
    OFFICER(3, "军官证"),
    NO_CERTIFICATE(4, "无证件")
}
