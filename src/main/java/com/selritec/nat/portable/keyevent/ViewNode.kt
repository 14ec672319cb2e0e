package com.selritec.nat.portable.keyevent

import android.view.View

/**
 * View元素。
 */
data class ViewNode(
        val view: View,
        val onSelected: ((View) -> Unit),
        val onIdle: ((View) -> Unit),
        val onClick: ((View) -> Unit)? = null
)
