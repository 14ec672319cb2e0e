/*
 * Full-screen overlay that dims the activity and centres a 250dp card offering two sampling modes.
 * The Builder sets the title and dismiss callback, and the caller then assigns onModeSelected and
 * onCloseClick, whose setters wire the card's buttons. show() attaches the overlay to the
 * activity's decor view, and dismiss() detaches it and fires onDismiss.
 */
package com.selritec.nat.portable.widget

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.selritec.nat.common.ext.getDp
import com.selritec.nat.common.ext.findActivity
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.R

class SamplingModeDialogView private constructor(context: Context) : FrameLayout(context) {
    var title: String = ""
        set(value) {
            // The setter writes straight to the inflated tvTitle, so assigning the property is
            // what updates the screen.
            dialogView.findViewById<TextView>(R.id.tvTitle).text = value
            field = value
        }

    // 弹窗移除时回调
    var onDismiss: () -> Unit = {}

    var onCloseClick: () -> Unit = {}
        set(value) {
            dialogView.findViewById<ImageView>(R.id.iv_close).apply {
                setOnClickListener { value() }
            }
            field = value
        }

    /**
     * Only an assignment wires the buttons: wide range reports 0, key group reports 1, and either
     * one then dismisses the overlay.
     */
    var onModeSelected: (Int) -> Unit = {}
        set(value) {
            dialogView.findViewById<Button>(R.id.btn_wide_range).setOnClickListener {
                value(0)
                dismiss()
            }
            dialogView.findViewById<Button>(R.id.btn_key_group).setOnClickListener {
                value(1)
                dismiss()
            }
            field = value
        }

    class Builder {
        private var title: String = ""
        private var onDismiss: () -> Unit = {}

        fun title(title: String) = apply { this.title = title }
        fun onDismiss(block: () -> Unit) = apply { this.onDismiss = block }

        fun build(activity: Activity): SamplingModeDialogView {
            // The activity becomes the view's context, which is what show() later resolves through
            // findActivity.
            return SamplingModeDialogView(activity).apply {
                this.title = this@Builder.title
                this.onDismiss = this@Builder.onDismiss
            }
        }
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#99000000")
    }

    private val dialogView =
        LayoutInflater.from(context).inflate(R.layout.dialog_sampling_mode, this, false)

    init {
        addView(dialogView, LayoutParams(250.getDp().toInt(), LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
        // A FrameLayout skips onDraw by default, so clearing this flag is what lets the dim
        // rectangle be painted.
        setWillNotDraw(false)
        // Being clickable makes the overlay consume touches on the dimmed area instead of passing
        // them to the activity underneath.
        isClickable = true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
        super.onDraw(canvas)
    }

    var show = false
        private set

    fun show(cancelFirst: Boolean = false) {
        // The show flag stops a second addView while the overlay is already attached.
        if (show) {
            Logger.i("dialog view already shown.")
            return
        }
        val activity = context.findActivity()
        if (activity == null) {
            Logger.e("context must activity!")
            return
        }
        (activity.window?.decorView as ViewGroup).addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        show = true
    }

    fun dismiss() {
        // With no parent nothing is removed, but the flag is still cleared and onDismiss still
        // runs.
        parent?.let {
            (it as ViewGroup).removeView(this)
        }
        show = false
        onDismiss()
    }
}
