/*
 * Shows a centered modal with a title, a message and a confirm button, plus an optional cancel
 * button with its divider. All setup happens in onCreate: it inflates the layout, sizes and
 * positions the window, hides the system bars, sets cancel visibility, binds the texts and wires
 * the clicks. Confirm calls onConfirmClickListener and then dismisses, while cancel only
 * dismisses. Hardware keys are routed to these same buttons through performClick.
 */
package com.selritec.nat.portable.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.selritec.nat.portable.KEY_MAP_BACK
import com.selritec.nat.portable.KEY_MAP_ENTER
import com.selritec.nat.portable.R

class ConfirmDialog(
    context: Context,
    val title: String,
    val message: String,
    val showCancel: Boolean = false,
    theme: Int = R.style.Dialog_NoTitle_FullScreen
) : Dialog(context, theme) {

    /**
     * If this is null, confirm just dismisses. It is read at click time, so it can be set after
     * show().
     */
    var onConfirmClickListener: OnConfirmClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_confirm, null)
        setContentView(root)
        val dialogWindow = this.window
        // The window is asserted non-null here. The edited attributes only take effect when they
        // are reassigned to the window after the changes.
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // These flags hide the status and navigation bars while the dialog has focus, and sticky
        // immersive mode re-hides them after a swipe.
        lp.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        dialogWindow.attributes = lp
        // Outside touches and the default back handling cannot close the dialog, so only the
        // buttons or the key listener can.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // When showCancel is false, the cancel button and its divider are both hidden, leaving
        // confirm as the only action.
        if (!showCancel) {
            val tvCancel = root.findViewById<TextView>(R.id.tvCancel)
            tvCancel.visibility = View.GONE

            val divider = root.findViewById<View>(R.id.dividing2)
            divider.visibility = View.GONE
        } else {
            val tvCancel = root.findViewById<TextView>(R.id.tvCancel)
            tvCancel.visibility = View.VISIBLE

            val divider = root.findViewById<View>(R.id.dividing2)
            divider.visibility = View.VISIBLE
        }

        val tvTitle: TextView = root.findViewById(R.id.tvTitle)
        tvTitle.text = title

        val tvMessage: TextView = root.findViewById(R.id.tvMessage)
        tvMessage.text = message


        root.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        root.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onConfirmClickListener?.onConfirmClick()
            dismiss()
        }

        setOnKeyListener { dialog, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                when {
                    KEY_MAP_ENTER.contains(keyCode) -> {
                        root.findViewById<TextView>(R.id.tvConfirm).performClick()
                    }
                    // Back keys act only when cancel is visible, and are otherwise ignored.
                    KEY_MAP_BACK.contains(keyCode) && showCancel -> {
                        root.findViewById<TextView>(R.id.tvCancel).performClick()
                    }
                }
            }
            // Returning true consumes every key event, including key-downs and unmapped keys.
            true
        }
    }

    interface OnConfirmClickListener {
        fun onConfirmClick()
    }

    interface OnNegativeClickListener {
        fun onNegative()
    }

    interface OnCustomClickListener {
        fun onClick()
    }
}
