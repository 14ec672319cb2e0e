/*
 * Shows a dialog anchored to the bottom of the screen for marking a tube with one of three
 * abnormality types, and passes that type as a fixed text label to OnItemClickListener. While
 * shown, its own PageNode is registered with KeyEventDispatcher, with the cancel view as its back
 * view. On dismissal the onDismiss callback runs first. Then key handling goes to the rollback
 * node, or this dialog's node is unregistered if no rollback node was set.
 */
package com.selritec.nat.portable.widget

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.selritec.nat.portable.R
import com.selritec.nat.portable.keyevent.KeyEventDispatcher
import com.selritec.nat.portable.keyevent.KeyEventLifecycleObserver
import com.selritec.nat.portable.keyevent.PageNode

/**
 * 试管打点
 */
class TubeMarkDialogFragment : DialogFragment() {

    private var onItemClickListener: OnItemClickListener? = null
    private var onDismiss: (() -> Unit)? = null
    private var rollbackPageNode: PageNode? = null

    private val pageNode = PageNode(this)

    companion object {
        fun newInstance(
            onItemClickListener: OnItemClickListener? = null,
            onDismiss: (() -> Unit)? = null,
            rollbackPageNode: PageNode
        ) =
            TubeMarkDialogFragment().apply {
                // The arguments Bundle is left empty, and the listener, callback and rollback node
                // live only in the fields assigned here.
                arguments = Bundle()
                this.onItemClickListener = onItemClickListener
                this.onDismiss = onDismiss
                this.rollbackPageNode = rollbackPageNode
            }
    }

    interface OnItemClickListener {
        /**
         * abnormalSign is the literal label text chosen in onViewCreated, not a code.
         */
        fun onItemClick(abnormalSign: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewLifecycleOwner.lifecycle.addObserver(KeyEventLifecycleObserver(pageNode))
        // The title feature is removed here, before the inflated view is set as the dialog's
        // content.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_tube_mark, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvSprinkleAbnormal).setOnClickListener {
            dismiss()
            // The three abnormality views each pass their own fixed string, for spill, damage and
            // other abnormalities.
            onItemClickListener?.onItemClick("遗洒异常")
        }
        view.findViewById<TextView>(R.id.tvDamagedAbnormal).setOnClickListener {
            dismiss()
            onItemClickListener?.onItemClick("破损异常")
        }
        view.findViewById<TextView>(R.id.tvOtherAbnormal).setOnClickListener {
            dismiss()
            onItemClickListener?.onItemClick("其他异常")
        }
        // Cancel also acts as the node's back view when the node is registered.
        pageNode.backView = view.findViewById(R.id.tvCancel)
        KeyEventDispatcher.registerPageNode(pageNode)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
        // If no node was supplied, this dialog's node is unregistered instead.
        if (rollbackPageNode != null)
            KeyEventDispatcher.registerPageNode(rollbackPageNode!!)
        else
            KeyEventDispatcher.unregisterPageNode(pageNode)
    }

    override fun onStart() {
        super.onStart()
        // Touching outside the window does not close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        // This throws if the dialog or its window is absent.
        val window: Window = dialog!!.window!!
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Down events are forwarded and the dispatcher's result is returned. Every other action is
        // reported as handled, so the dialog's default handling, such as cancelling when Back is
        // released, does not run.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN)
                KeyEventDispatcher.inputKeyEvent(keyCode)
            else
                true
        }
    }

}
