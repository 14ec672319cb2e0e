/*
 * Shows a modal confirm dialog as a dimmed, full-screen overlay on top of the current activity,
 * with a confirm button and an optional cancel button that can also be chosen with key events. The
 * Builder collects text, callbacks and a page node to return focus to, and build() applies them
 * through property setters that write straight into the inflated card layout. show() attaches the
 * overlay to the window's decor view, may play an alert sound, and rebuilds and registers the
 * dialog's own PageNode with KeyEventDispatcher. dismiss() detaches the overlay, registers the
 * rollback node again and then runs onDismiss.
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
import androidx.core.content.ContextCompat
import com.selritec.nat.common.ext.findActivity
import com.selritec.nat.common.ext.getDp
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.AudioPlayManager
import com.selritec.nat.portable.R
import com.selritec.nat.portable.keyevent.KeyEventDispatcher
import com.selritec.nat.portable.keyevent.PageNode
import com.selritec.nat.portable.keyevent.selectFun
import com.selritec.nat.portable.keyevent.unSelectFun

/**
 * Only the nested Builder can create instances, because the constructor is private.
 */
class DialogView private constructor(context: Context) : FrameLayout(context) {
    /**
     * Only show() sets this to true and only dismiss() sets it to false, so it tracks whether
     * show() attached the overlay.
     */
    var show: Boolean = false
        private set
    /**
     * After the overlay is removed, this node gets key focus again, but only if it is still
     * attached.
     */
    var rollbackPageNode: PageNode? = null
    /**
     * Semi-transparent black that onDraw paints over the whole overlay to dim the screen behind
     * the card.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#99000000")
    }

    /**
     * It is inflated without attaching, so init can add it with its own size and centring; every
     * property setter looks up its child views here.
     */
    private val dialogView: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_fragment_confirm, this, false)

    val pageNode: PageNode = PageNode()

    //播放提示音
    var playAlert: Boolean = false

    /**
     * Each setter below updates its TextView at once, so a value set after show() appears straight
     * away.
     */
    var title: String = ""
        set(value) {
            dialogView.findViewById<TextView>(R.id.tvTitle).text = value
            field = value
        }

    var titleColor: Int = Color.parseColor("#99000000")
        set(value) {
            dialogView.findViewById<TextView>(R.id.tvTitle).setTextColor(value)
            field = value
        }

    var message: String = ""
        set(value) {
            dialogView.findViewById<TextView>(R.id.tvMessage).text = value
            field = value
        }
    var positiveText: String = ""
        set(value) {
            // An empty string falls back to the default confirm label; negativeText does the same
            // for the cancel label.
            if (value.isNotEmpty()) {
                dialogView.findViewById<TextView>(R.id.tvConfirm).text = value
            } else {
                dialogView.findViewById<TextView>(R.id.tvConfirm).text = "确定"
            }
            field = value
        }
    var showCancel: Boolean = false
        set(value) {
            // Turning this on shows the cancel button and its divider, and gives confirm the
            // right-hand selector background; turning it off gives confirm the single-button
            // selector.
            if (value) {
                dialogView.findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
                dialogView.findViewById<View>(R.id.dividing2).visibility = View.VISIBLE
                dialogView.findViewById<TextView>(R.id.tvConfirm).background = ContextCompat.getDrawable(context,R.drawable.selector_dialog_button_right)
            } else {
                dialogView.findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                dialogView.findViewById<View>(R.id.dividing2).visibility = View.GONE
                dialogView.findViewById<TextView>(R.id.tvConfirm).background = ContextCompat.getDrawable(context,R.drawable.selector_dialog_button)
            }
            field = value
        }

    var negativeText: String = ""
        set(value) {
            if (value.isNotEmpty()) {
                dialogView.findViewById<TextView>(R.id.tvCancel).text = value
            } else {
                dialogView.findViewById<TextView>(R.id.tvCancel).text = "取消"
            }
            field = value
        }

    /**
     * The confirm listener calls dismiss() before the callback, so onDismiss runs first; the
     * cancel listener runs its callback before dismiss(). No listener is set until this setter
     * runs.
     */
    var onPositive: () -> Unit = {}
        set(value) {
            dialogView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
                dismiss();value.invoke()
            }
            field = value
        }
    var onNegative: () -> Unit = {}
        set(value) {
            dialogView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                value.invoke()
                dismiss()
            }
            field = value
        }

    var onDismiss: () -> Unit = {}

    /**
     * The card is 250dp wide and centred. setWillNotDraw(false) lets this layout run onDraw, and
     * being clickable makes the backdrop take touches, so they do not reach the views underneath.
     */
    init {
        addView(
            dialogView,
            LayoutParams(250.getDp().toInt(), LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })
        setWillNotDraw(false)
        this.isClickable = true
    }

    override fun onDraw(canvas: Canvas) {
        // The dim layer is drawn before super, so it stays behind the card.
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
        super.onDraw(canvas)
    }

    /**
     * Calling this while the dialog is already shown skips attaching but still rebuilds the focus
     * order, so a second call with a different cancelFirst reorders the buttons.
     */
    fun show(cancelFirst: Boolean = false) {
        if (show) {
            Logger.i("dialog view already shown.")
        } else {
            val activity = context.findActivity()
            if (activity == null) {
                Logger.e("context must activity!")
                return
            }
            (activity.window?.decorView as ViewGroup).addView(
                this,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            // This flag is only set after the view has been attached; if the context has no
            // activity, the method returns early and the focus order is not rebuilt.
            show = true
            if (playAlert) {
                // 这里直接播放提示音
                AudioPlayManager.getInstance(context).playAlert()
            }
        }
        resetPageNode(cancelFirst)
    }

    /**
     * Removal and re-registering the rollback node happen only when there is a parent, but the
     * selection reset and onDismiss run on every call.
     */
    fun dismiss() {
        parent?.let { parent ->
            (parent as ViewGroup).removeView(this)
            rollbackPageNode?.let {
                if (it.isAttached) {
                    KeyEventDispatcher.registerPageNode(it)
                }
            }
        }
        // Clearing the selection lets the next show() start with neither button highlighted.
        dialogView.findViewById<TextView>(R.id.tvConfirm).isSelected = false
        dialogView.findViewById<TextView>(R.id.tvCancel).isSelected = false
        show = false
        onDismiss.invoke()
    }

    /**
     * dismiss() does not unregister pageNode, so callers use this when the dialog's node must be
     * removed from the dispatcher.
     */
    fun unregisterPageNode() {
        KeyEventDispatcher.unregisterPageNode(pageNode)
    }

    /**
     * The order comes from the add calls. With cancel shown and cancelFirst true the focus order
     * is cancel, confirm; with cancelFirst false it is confirm, cancel. backView is set to cancel
     * only when cancel is shown.
     */
    private fun resetPageNode(cancelFirst: Boolean) {
        pageNode.clearAll()
        val confirmButton = findViewById<TextView>(R.id.tvConfirm)
        pageNode.addView(confirmButton, selectFun, unSelectFun)
        if (showCancel) {
            val cancelButton = findViewById<TextView>(R.id.tvCancel)
            if (cancelFirst) {
                pageNode.addViewAtFirst(cancelButton, selectFun, unSelectFun)
            } else {
                pageNode.addView(cancelButton, selectFun, unSelectFun)
            }
            pageNode.backView = findViewById<TextView>(R.id.tvCancel)
        }
        KeyEventDispatcher.registerPageNode(pageNode)
    }

    /**
     * Holds the settings until build(); its defaults match the view's own defaults.
     */
    class Builder {
        private var title: String = ""
        private var message: String = ""
        private var positiveText: String = ""
        private var negativeText: String = ""
        private var showCancel: Boolean = false
        private var onPositive: () -> Unit = {}
        private var onNegative: () -> Unit = {}
        private var rollbackPageNode: PageNode? = null
        private var onDismiss: () -> Unit = {}

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun message(message: String): Builder {
            this.message = message
            return this
        }

        fun positiveText(text: String): Builder {
            this.positiveText = text
            return this
        }

        fun negativeText(text: String): Builder {
            this.negativeText = text
            return this
        }

        fun showCancel(showCancel: Boolean): Builder {
            this.showCancel = showCancel
            return this
        }

        fun onPositive(block: () -> Unit): Builder {
            this.onPositive = block
            return this
        }

        fun onNegative(block: () -> Unit): Builder {
            this.onNegative = block
            return this
        }

        fun rollbackPageNode(pageNode: PageNode): Builder {
            this.rollbackPageNode = pageNode
            return this
        }

        fun onDismiss(block: () -> Unit): Builder {
            this.onDismiss = block
            return this
        }

        /**
         * Every value goes through the view's setters, even the defaults. An empty positiveText
         * therefore still sets the confirm label, and both click listeners are always set.
         */
        fun build(activity: Activity): DialogView {
            return DialogView(activity).also {
                it.title = this.title
                it.message = this.message
                it.positiveText = this.positiveText
                it.negativeText = this.negativeText
                it.showCancel = this.showCancel
                it.onPositive = this.onPositive
                it.onNegative = this.onNegative
                it.rollbackPageNode = this.rollbackPageNode
                it.onDismiss = this.onDismiss
            }
        }
    }
}
