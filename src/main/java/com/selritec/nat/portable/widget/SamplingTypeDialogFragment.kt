/*
 * Shows a full-width dialog pinned to the bottom of the screen for choosing a sampling amount, and
 * reports the choice as an integer mode through OnMaxAmountSelectedListener. While the dialog is
 * shown it registers its own PageNode with KeyEventDispatcher, with the cancel view as that node's
 * back view. On dismissal it runs the onDismiss callback and registers the rollback node again.
 * newInstance is the only place the listener, callback and rollback node are set.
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
 * 采样类型选择
 */
class SamplingTypeDialogFragment : DialogFragment() {

    private var onMaxAmountSelectedListener: OnMaxAmountSelectedListener? = null
    private var onDismiss: (() -> Unit)? = null
    private var rollbackPageNode: PageNode? = null

    /**
     * This node is created with the fragment, so the same instance goes to the lifecycle observer
     * and to the dispatcher.
     */
    private val pageNode = PageNode(this)

    companion object {
        fun newInstance(
            onMaxAmountSelectedListener: OnMaxAmountSelectedListener? = null,
            onDismiss: (() -> Unit)? = null,
            rollbackPageNode: PageNode
        ) =
            SamplingTypeDialogFragment().apply {
                // The Bundle stays empty, so the listener, callback and rollback node are kept
                // only in fields and not in the fragment's arguments.
                arguments = Bundle()
                this.onMaxAmountSelectedListener = onMaxAmountSelectedListener
                this.onDismiss = onDismiss
                this.rollbackPageNode = rollbackPageNode
            }
    }

    interface OnMaxAmountSelectedListener {
        /**
         * mode is one of 1, 5, 10, 20 or -1, depending on which of the five options was clicked.
         */
        fun onMaxAmountSelected(mode: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The observer is tied to the view lifecycle rather than the fragment's, so it follows
        // each creation of the dialog's view.
        viewLifecycleOwner.lifecycle.addObserver(KeyEventLifecycleObserver(pageNode))
        // This has to run here, before the inflated view becomes the dialog's content, because
        // window features must be requested before content is added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_sampling_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvMode1).setOnClickListener {
            dismiss()
            onMaxAmountSelectedListener?.onMaxAmountSelected(1)
        }
        view.findViewById<TextView>(R.id.tvMode2).setOnClickListener {
            dismiss()
            onMaxAmountSelectedListener?.onMaxAmountSelected(5)
        }
        view.findViewById<TextView>(R.id.tvMode3).setOnClickListener {
            dismiss()
            onMaxAmountSelectedListener?.onMaxAmountSelected(10)
        }
        view.findViewById<TextView>(R.id.tvMode4).setOnClickListener {
            dismiss()
            onMaxAmountSelectedListener?.onMaxAmountSelected(20)
        }
        view.findViewById<TextView>(R.id.tvMode5).setOnClickListener {
            dismiss()
            // -1 is passed as it is, and the listener decides what it means.
            onMaxAmountSelectedListener?.onMaxAmountSelected(-1)
        }
        // Cancel also serves as the node's back view.
        pageNode.backView = view.findViewById(R.id.tvCancel)
        KeyEventDispatcher.registerPageNode(pageNode)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
        // Hands the keys back to the page that opened the dialog.
        rollbackPageNode?.let { KeyEventDispatcher.registerPageNode(it) }
    }

    override fun onStart() {
        super.onStart()
        // Taps outside the window do not close the dialog, so only the views or keys can close it.
        dialog?.setCanceledOnTouchOutside(false)
        // This throws if the dialog or its window is missing.
        val window: Window = dialog!!.window!!
        val params = window.attributes
        // Together these lay the window out as a strip across the bottom edge that takes the
        // height of its content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Key-down events go to the dispatcher, and its Boolean result says whether the key was
        // used. Every other action returns true, which keeps the dialog's own key handling from
        // running, such as cancelling when Back is released.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN)
                KeyEventDispatcher.inputKeyEvent(keyCode)
            else
                true
        }
    }

}
