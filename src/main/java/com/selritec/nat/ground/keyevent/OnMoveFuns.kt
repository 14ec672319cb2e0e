/*
 * Provides ready-made (View) -> Unit callbacks for PageNode's onSelected, onIdle and onClick
 * slots. Fixed lambdas act on the view passed in, while the factories capture other target views
 * and act on those instead.
 */
package com.selritec.nat.ground.keyevent

import android.view.View
import android.widget.EditText

val doNothingFun = { _: View -> }

val selectFun = { v: View ->
    v.isSelected = true
}

val unSelectFun = { v: View ->
    v.isSelected = false
}

/**
 * The returned lambda ignores its argument and changes only the captured target.
 */
fun createShowFun(target: View): (View) -> Unit {
    return {
        target.visibility = View.VISIBLE
    }
}

fun createHideFun(target: View): (View) -> Unit {
    return {
        target.visibility = View.GONE
    }
}

/**
 * Every target is captured when the lambda is built and is updated each time it runs.
 */
fun createMultiSelectedFun(vararg targets: View): (View) -> Unit {
    return {
        targets.forEach {
            it.isSelected = true
        }
    }
}

fun createMultiUnSelectedFun(vararg targets: View): (View) -> Unit {
    return {
        targets.forEach {
            it.isSelected = false
        }
    }
}


/**
 * Makes the view focusable before requesting focus, and for an EditText puts the cursor after the
 * last character.
 */
val requestFocusFun: (View) -> Unit = {
    it.isSelected = true
    it.isFocusable = true
    it.isFocusableInTouchMode = true
    it.requestFocus()
    if (it is EditText)
        it.setSelection(it.length())
}
