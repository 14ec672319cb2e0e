/*
 * A callback that receives the dialog fragment that has just been dismissed.
 */
package com.selritec.nat.ground.ui.widget

import androidx.fragment.app.DialogFragment

interface OnDismissListener {
    fun onDismiss(dialogFragment: DialogFragment)
}
