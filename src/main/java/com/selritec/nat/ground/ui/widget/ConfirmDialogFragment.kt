/*
 * A confirmation dialog with a title, a message, a positive button and an optional negative
 * button, usable by touch or by key input through KeyEventDispatcher. newInstance puts the two
 * button labels in the arguments bundle and keeps the listeners, texts and rollback node as
 * fields. onViewCreated applies these to the layout and fills the page node's focus list before
 * registering it. onStart sizes the window and sends key-up events to the dispatcher. onDismiss
 * gives key focus back to the rollback node, or unregisters this dialog's node.
 */
package com.selritec.nat.ground.ui.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.selritec.nat.ground.keyevent.KeyEventDispatcher
import com.selritec.nat.ground.keyevent.KeyEventLifecycleObserver
import com.selritec.nat.ground.keyevent.PageNode
import com.selritec.nat.ground.keyevent.selectFun
import com.selritec.nat.ground.keyevent.unSelectFun
import com.selritec.nat.ground.ui.dp
import com.selritec.nat.portable.R

class ConfirmDialogFragment : DialogFragment() {

    private var onClickListener: OnClickListener? = null

    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    interface OnClickListener {
        fun onNegativeClick() {}
        fun onPositiveClick() {}
    }

    /**
     * Called after the superclass dismissal and before key focus is handed back.
     */
    private var onDismiss: OnDismissListener? = null
    //取消按钮是否排在首位
    private var cancelFirst: Boolean = false


    /**
     * Before the view exists this only stores the value, and onViewCreated writes it to tvTitle
     * later; afterwards it also updates the text on screen.
     */
    var title: String? = null
        set(value) {
            view?.findViewById<TextView>(R.id.tvTitle)?.run {
                text = value
            }
            field = value
        }

    var message: String? = null
        set(value) {
            view?.findViewById<TextView>(R.id.tvMessage)?.run {
                text = value
            }
            field = value
        }

    /**
     * Registered again on dismiss so that key events return to the page that opened this dialog.
     */
    private var rollbackPageNode: PageNode? = null

    companion object {
        fun newInstance(
            title: String,
            message: String,
            positive: String? = null,
            negative: String? = null,
            onClickListener: OnClickListener? = null,
            onDismiss: OnDismissListener? = null,
            cancelFirst: Boolean = false,
            rollbackPageNode: PageNode

        ): ConfirmDialogFragment {

            val fragment = ConfirmDialogFragment()
            val args = Bundle()
            args.putString("positive", positive)
            args.putString("negative", negative)
            fragment.arguments = args
            fragment.onClickListener = onClickListener
            fragment.onDismiss = onDismiss
            fragment.cancelFirst = cancelFirst
            fragment.rollbackPageNode = rollbackPageNode
            fragment.title = title
            fragment.message = message
            return fragment
        }
    }

    /**
     * Its views are cleared and added again on every view creation.
     */
    private val pageNode: PageNode = PageNode(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewLifecycleOwner.lifecycle.addObserver(KeyEventLifecycleObserver(pageNode))
        // A window feature must be requested before content is set, so this happens before the
        // layout is inflated.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getString returns the default both for a missing key and for a stored null. So a
        // null negative becomes "" and takes the hidden-button branch.
        val positive = arguments?.getString("positive", "确认")
        val negative = arguments?.getString("negative", "")
        // With no negative label, cancel and its divider are hidden and confirm gets the
        // single-button background; otherwise confirm uses the right-side background.
        if (negative.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
            requireView().findViewById<View>(R.id.dividing2).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvConfirm).background =
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.selector_dialog_button_single
                )
        } else {
            requireView().findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.dividing2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCancel).text = negative
            requireView().findViewById<TextView>(R.id.tvConfirm).background =
                ContextCompat.getDrawable(requireActivity(), R.drawable.selector_dialog_button_right)
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).text = positive

        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        requireView().findViewById<TextView>(R.id.tvMessage).text = message

        // The listener runs before dismiss, so the click callback fires ahead of onDismiss.
        requireView().findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            this.onClickListener?.onPositiveClick()
            this.dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            this.onClickListener?.onNegativeClick()
            this.dismiss()
        }

        // Clearing first keeps a recreated view from adding duplicate entries to the node.
        pageNode.clearViews()
        pageNode.addView(requireView().findViewById<TextView>(R.id.tvConfirm), selectFun, unSelectFun)
        // The order sets focus traversal, e.g. cancelFirst=false gives [tvConfirm, tvCancel].
        // Cancel is added even when it is hidden.
        if (cancelFirst) {
            pageNode.addViewAtFirst(requireView().findViewById<TextView>(R.id.tvCancel), selectFun, unSelectFun)
        } else {
            pageNode.addView(requireView().findViewById<TextView>(R.id.tvCancel), selectFun, unSelectFun)
        }
        pageNode.backView = requireView().findViewById<TextView>(R.id.tvCancel)
        KeyEventDispatcher.registerPageNode(pageNode)

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.onDismiss(this)
        // If a rollback node is given, registering it takes its place and this node is not
        // unregistered explicitly.
        if (rollbackPageNode != null) {
            KeyEventDispatcher.registerPageNode(rollbackPageNode!!)
        } else {
            KeyEventDispatcher.unregisterPageNode(pageNode)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            setCanceledOnTouchOutside(false)
        }
        // The dialog's window exists by onStart, so sizing is done here rather than in
        // onCreateView.
        val window = dialog!!.window!!
        val params: WindowManager.LayoutParams = window.attributes
        // Fixed width of 267 dp, converted to pixels by the dp extension.
        params.width =
            267.dp.toInt()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_dialog_bg)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true for non-up actions consumes key-down and repeats, so each key
                // press reaches the dispatcher once, on key-up.
                if (event!!.action != KeyEvent.ACTION_UP) {
                    return true
                }
                return KeyEventDispatcher.inputKeyEvent(keyCode)
            }
        })
    }
}
