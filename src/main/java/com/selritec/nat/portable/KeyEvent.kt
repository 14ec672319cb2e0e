/*
 * Gives names to a keypad's logical keys and lists the Android key codes that stand for each one.
 * This is the key set that triggers SOS, the keys treated as Tab, and the digit groups laid out
 * like a phone keypad. Some codes appear in more than one list (SPACE, TAB, SHIFT_LEFT, ENTER), so
 * a caller has to choose the order in which it checks the lists.
 */
package com.selritec.nat.portable

import android.view.KeyEvent

/**
 * String names for logical keys. Only Tab, star, Enter, Back and the digits 1 to 5 have names
 * here.
 */
const val KEY_TAB = "KEY_TAB"
const val KEY_STAR = "KEY_STAR"
const val KEY_1 = "KEY_1"
const val KEY_2 = "KEY_2"
const val KEY_3 = "KEY_3"
const val KEY_4 = "KEY_4"
const val KEY_5 = "KEY_5"
const val KEY_ENTER = "KEY_ENTER"
const val KEY_BACK = "KEY_BACK"


// 需要发送 SOS 的按键
val KEY_MAP_NEED_SOS = listOf(
        KeyEvent.KEYCODE_DPAD_LEFT,
        KeyEvent.KEYCODE_F1,
        KeyEvent.KEYCODE_DPAD_UP,
        KeyEvent.KEYCODE_F2,
        KeyEvent.KEYCODE_DPAD_DOWN,
        KeyEvent.KEYCODE_F3,
        KeyEvent.KEYCODE_DPAD_RIGHT,
        KeyEvent.KEYCODE_F4,
        KeyEvent.KEYCODE_TAB,
        KeyEvent.KEYCODE_SPACE,
        KeyEvent.KEYCODE_SHIFT_LEFT,
        KeyEvent.KEYCODE_ENTER
)

//空格键 Tab键 shift键 都是Tab键
val KEY_MAP_TAB = listOf(
        KeyEvent.KEYCODE_TAB,
        KeyEvent.KEYCODE_SPACE,
        KeyEvent.KEYCODE_SHIFT_LEFT
)

/**
 * KEYCODE_SPACE is also in KEY_MAP_TAB. Which meaning wins depends on the order in which the caller
 * checks the lists.
 */
val KEY_MAP_0 = listOf(
        KeyEvent.KEYCODE_0,
        KeyEvent.KEYCODE_SPACE
)

/**
 * Digit 1 also takes the pound key, and it has no letters.
 */
val KEY_MAP_1 = listOf(
        KeyEvent.KEYCODE_1,
        KeyEvent.KEYCODE_POUND
)

/**
 * Each digit list holds the digit plus its phone-keypad letters. For example, pressing B counts as
 * 2.
 */
val KEY_MAP_2 = listOf(
        KeyEvent.KEYCODE_2,
        KeyEvent.KEYCODE_A,
        KeyEvent.KEYCODE_B,
        KeyEvent.KEYCODE_C
)

val KEY_MAP_3 = listOf(
        KeyEvent.KEYCODE_3,
        KeyEvent.KEYCODE_D,
        KeyEvent.KEYCODE_E,
        KeyEvent.KEYCODE_F
)

val KEY_MAP_4 = listOf(
        KeyEvent.KEYCODE_4,
        KeyEvent.KEYCODE_G,
        KeyEvent.KEYCODE_H,
        KeyEvent.KEYCODE_I
)

val KEY_MAP_5 = listOf(
        KeyEvent.KEYCODE_5,
        KeyEvent.KEYCODE_J,
        KeyEvent.KEYCODE_K,
        KeyEvent.KEYCODE_L
)

val KEY_MAP_6 = listOf(
        KeyEvent.KEYCODE_6,
        KeyEvent.KEYCODE_M,
        KeyEvent.KEYCODE_N,
        KeyEvent.KEYCODE_O
)

/**
 * 7 and 9 take four letters each. With the three-letter groups on 2 to 6 and 8, the lists cover A
 * to Z exactly once.
 */
val KEY_MAP_7 = listOf(
        KeyEvent.KEYCODE_7,
        KeyEvent.KEYCODE_P,
        KeyEvent.KEYCODE_Q,
        KeyEvent.KEYCODE_R,
        KeyEvent.KEYCODE_S
)

val KEY_MAP_8 = listOf(
        KeyEvent.KEYCODE_8,
        KeyEvent.KEYCODE_T,
        KeyEvent.KEYCODE_U,
        KeyEvent.KEYCODE_V
)

val KEY_MAP_9 = listOf(
        KeyEvent.KEYCODE_9,
        KeyEvent.KEYCODE_W,
        KeyEvent.KEYCODE_X,
        KeyEvent.KEYCODE_Y,
        KeyEvent.KEYCODE_Z
)

val KEY_MAP_STAR = listOf(
        KeyEvent.KEYCODE_STAR
)
/**
 * ENTER is also in the SOS list, so one Enter press can match both lists.
 */
val KEY_MAP_ENTER = listOf(
        KeyEvent.KEYCODE_ENTER
)

/**
 * Only the system Back key maps to KEY_BACK.
 */
val KEY_MAP_BACK = listOf(
        KeyEvent.KEYCODE_BACK
)
