/*
 * Ready-made (View) -> Unit callbacks of the kind PageNode's onSelected and onIdle take: a no-op,
 * grabbing focus, and setting or clearing the selected state.
 */
package com.selritec.nat.portable.keyevent

import android.view.View
import android.widget.EditText

/**
 * 不做任何事情
 */
val doNothingFun: (View) -> Unit = {}
/**
 * 聚集focus
 */
val requestFocusFun: (View) -> Unit = {
    it.isFocusable = true
    it.isFocusableInTouchMode = true
    it.requestFocus()
    if (it is EditText) {
        // Puts the cursor after the last character, e.g. at 5 for a five-letter text.
        it.setSelection(it.length())
    }
}

/**
 * 获取选中类型的状态
 */
val selectFun: (View) -> Unit = {
    it.isSelected = true
}

/**
 * 获取非选中类型的状态
 */
val unSelectFun: (View) -> Unit = {
    it.isSelected = false
}
