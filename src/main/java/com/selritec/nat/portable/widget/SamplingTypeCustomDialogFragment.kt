/*
 * Bottom dialog that reads an amount and passes it as an Int to the confirm listener. While open,
 * it registers its own PageNode with KeyEventDispatcher and forwards key presses there. On
 * dismiss, it runs the dismiss callback and re-registers the rollback node given to newInstance.
 * Listeners live in fields set by newInstance, not in the arguments bundle.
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
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.keyevent.KeyEventDispatcher
import com.selritec.nat.portable.keyevent.KeyEventLifecycleObserver
import com.selritec.nat.portable.keyevent.PageNode

class SamplingTypeCustomDialogFragment : DialogFragment() {

    private val pageNode = PageNode(this)
    private var rollbackPageNode: PageNode? = null
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private var onDismiss: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        viewLifecycleOwner.lifecycle.addObserver(KeyEventLifecycleObserver(pageNode))
        // A window feature has to be requested before the dialog sets its content view, which
        // happens after onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_sampling_type_custom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val amount = view.findViewById<EditText>(com.selritec.nat.aggregation.R.id.etAmount).text.toString()
            // Empty input shows a toast and keeps the dialog open; otherwise the text is parsed
            // with toInt, so "12" reaches onConfirmClick as 12 before dismiss.
            if (amount.isNotEmpty()) {
                onConfirmClickListener?.onConfirmClick(amount.toInt())
                dismiss()
            } else {
                MyToast.show("请输入1-20")
            }
        }
        // From here until onDismiss restores the rollback node, this dialog's node is the one
        // receiving keys.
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
        dialog?.setCanceledOnTouchOutside(false)
        // The window exists by onStart, so its attributes are set here to stretch it full width
        // and pin it to the bottom.
        val params = dialog!!.window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // On key down, the dispatcher's result decides whether the dialog consumes the key; every
        // other action is consumed with true.
        dialog?.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                KeyEventDispatcher.inputKeyEvent(keyCode)
            } else {
                true
            }
        }
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(maxAmount: Int)
    }

    companion object {

        /**
         * rollbackPageNode has no default and follows the defaulted parameters, so callers pass it
         * by name or give all three.
         */
        fun newInstance(
            onConfirmClickListener: OnConfirmClickListener? = null,
            onDismiss: (() -> Unit)? = null,
            rollbackPageNode: PageNode
        ): SamplingTypeCustomDialogFragment {
            return SamplingTypeCustomDialogFragment().apply {
                arguments = Bundle()
                this.onConfirmClickListener = onConfirmClickListener
                this.onDismiss = onDismiss
                this.rollbackPageNode = rollbackPageNode
            }
        }
    }
}
