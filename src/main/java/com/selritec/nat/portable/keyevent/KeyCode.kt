package com.selritec.nat.portable.keyevent

import android.view.KeyEvent

/**
 * 返回
 */
const val KEYCODE_BACK = KeyEvent.KEYCODE_BACK
/**
 * 向前
 */
const val KEYCODE_LEFT = 1000
/**
 * 向后
 */
const val KEYCODE_RIGHT = 1001
/**
 * 确定
 */
const val KEYCODE_ENTER = 1002
/**
 * Menu
 */
const val KEYCODE_MENU = 1003
