/*
 * A full-screen overlay that dims the whole activity window and centers an inflated dialog layout
 * on top of it, used in place of a platform Dialog. The Builder creates the view and fills the
 * title, message and button texts; callers then assign onPositive and onNegative, whose setters
 * wire the button clicks. show() attaches the view to the activity's decor view, and dismiss()
 * detaches it, resets the buttons' selection and fires onDismiss; the show flag stops a second
 * show() from adding the view twice.
 */
package com.selritec.nat.portable.widget

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.selritec.nat.common.ext.findActivity
import com.selritec.nat.common.ext.getDp
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.R

class BigPackCountInputDialogView private constructor(context: Context) : FrameLayout(context) {

    /**
     * Semi-transparent black that onDraw uses to dim everything beneath the overlay.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        setColor(Color.parseColor("#99000000"))
    }

    /**
     * Inflated against this view for its layout params but not attached here; init adds it with
     * its own centered, fixed-width params.
     */
    private val dialogView =
        LayoutInflater.from(context)
            .inflate(R.layout.dialog_big_pack_count_input, this, false)


    /**
     * True between a successful show() and the next dismiss(); only those two methods change it.
     */
    var show = false
        private set

    var onDismiss: () -> Unit = {}

    /**
     * The setter, not the default, installs the click listener, so the confirm button does nothing
     * until a value is assigned; each assignment replaces the previous listener.
     */
    var onPositive: () -> Unit = {}
        set(value) {
            dialogView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener { value() }
            field = value
        }

    var onNegative: () -> Unit = {}
        set(value) {
            dialogView.findViewById<TextView>(R.id.tvCancel).setOnClickListener { value() }
            field = value
        }

    init {
        // 250 dp wide, with height from the content, centered in the full-screen overlay.
        addView(dialogView, LayoutParams(250.getDp().toInt(), LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER })
        // ViewGroups skip onDraw by default; without this the dim background would not be painted.
        setWillNotDraw(false)
        // Consumes taps on the dimmed area so views under the overlay can't be pressed while it is
        // shown.
        isClickable = true
    }


    override fun onDraw(canvas: Canvas) {
        // Fills the whole overlay; children are drawn afterwards in dispatchDraw, so the dialog
        // layout stays above the dim.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        super.onDraw(canvas)
    }

    class Builder {
        private var title = ""
        private var message = ""
        private var positiveText = ""
        private var negativeText = ""
        private var showCancel = false
        private var onDismiss: () -> Unit = {}
        fun title(title: String) = apply { this.title = title }
        fun message(message: String) = apply { this.message = message }
        fun positiveText(text: String) = apply { positiveText = text }
        fun negativeText(text: String) = apply { negativeText = text }
        fun showCancel(showCancel: Boolean) = apply { this.showCancel = showCancel }
        /**
         * Texts left empty keep the layout's own, and the cancel button shows only with showCancel.
         */
        fun build(activity: Activity): BigPackCountInputDialogView {
            return BigPackCountInputDialogView(activity).also {
                it.onDismiss = onDismiss
                if (title.isNotEmpty()) it.dialogView.findViewById<TextView>(R.id.tvTitle).text = title
                if (message.isNotEmpty()) it.dialogView.findViewById<TextView>(R.id.tvMessage).apply { text = message; visibility = View.VISIBLE }
                if (positiveText.isNotEmpty()) it.dialogView.findViewById<TextView>(R.id.tvConfirm).text = positiveText
                if (negativeText.isNotEmpty()) it.dialogView.findViewById<TextView>(R.id.tvCancel).text = negativeText
                val cancelVisibility = if (showCancel) View.VISIBLE else View.GONE
                it.dialogView.findViewById<View>(R.id.tvCancel).visibility = cancelVisibility
                it.dialogView.findViewById<View>(R.id.dividing2).visibility = cancelVisibility
            }
        }
    }

    fun show() {
        if (show) {
            Logger.i("dialog view already shown.")
            return
        }
        // If the context can't be resolved to an Activity, only a log is written and show stays
        // false.
        val activity = context.findActivity() ?: run {
            Logger.e("context must activity!")
            return
        }
        val decorView: ViewGroup = activity.window?.decorView as ViewGroup
        decorView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        show = true
    }

    fun dismiss() {
        // With no parent the removal is skipped, but the state reset and onDismiss still run.
        parent?.let {
            (it as ViewGroup).removeView(this)
        }
        show = false
        // Clears the selected state on both buttons so that a later show starts unhighlighted.
        dialogView.findViewById<TextView>(R.id.tvConfirm).isSelected = false
        dialogView.findViewById<TextView>(R.id.tvCancel).isSelected = false
        onDismiss()
    }
}
