/*
 * Defines two fixed key code constants, KEYCODE_CONFIRM and KEYCODE_NEXT, as plain Int values.
 */
package com.selritec.nat.ground.keyevent

const val KEYCODE_CONFIRM: Int = 133
const val KEYCODE_NEXT: Int = 280
