/*
 * Pairs a view with callbacks for its selected, idle and optional click states.
 */
package com.selritec.nat.ground.keyevent

import android.view.View

data class ViewNode(
    val view: View,
    val onSelected: (View) -> Unit,
    val onIdle: (View) -> Unit,
    val onClick: ((View) -> Unit)? = null
)
