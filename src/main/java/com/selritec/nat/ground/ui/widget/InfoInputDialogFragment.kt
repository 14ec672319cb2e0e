/*
 * A dialog collects a name and a phone number and passes them to a listener once both pass checks.
 * The factory puts the optional name into the fragment arguments and keeps the listeners and the
 * rollback node in plain fields. onViewCreated adds the text fields and buttons to a PageNode, so
 * key events sent through KeyEventDispatcher move the selection between them. The dialog's key
 * listener sends key-up codes to that dispatcher. When the dialog is dismissed, the dispatcher
 * gets the rollback node back, or this dialog's own node is unregistered if there is none.
 */
package com.selritec.nat.ground.ui.widget

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.selritec.nat.common.ext.toast
import com.selritec.nat.ground.keyevent.KeyEventDispatcher
import com.selritec.nat.ground.keyevent.KeyEventLifecycleObserver
import com.selritec.nat.ground.keyevent.PageNode
import com.selritec.nat.ground.keyevent.requestFocusFun
import com.selritec.nat.ground.keyevent.unSelectFun
import com.selritec.nat.ground.ui.dp
import com.selritec.nat.portable.R

class InfoInputDialogFragment : DialogFragment() {

    /**
     * These are kept only in fields, not in the arguments bundle, so only newInstance sets them.
     */
    private var onClickListener: OnClickListener? = null
    private var onDismiss: OnDismissListener? = null

    /**
     * Both callbacks default to doing nothing, so an implementer overrides only the one it needs.
     */
    interface OnClickListener {
        fun onNegativeClick() {}
        fun onPositiveClick(name:String,phone: String) {}
    }

    private var rollbackPageNode: PageNode? = null
    /**
     * This node is bound to this fragment, filled in onViewCreated and then registered with the
     * dispatcher.
     */
    private val pageNode = PageNode(this)

    companion object {
        // A null name sends onViewCreated down the branch where the name field joins key
        // navigation and takes the first focus.
        fun newInstance(
            name: String?,
            onClickListener: OnClickListener? = null,
            onDismiss: OnDismissListener? = null,
            rollbackPageNode: PageNode,
        ): InfoInputDialogFragment {
            val dialogFragment = InfoInputDialogFragment()
            val bundle = Bundle()
            bundle.putString("name", name)
            dialogFragment.arguments = bundle
            dialogFragment.onClickListener = onClickListener
            dialogFragment.onDismiss = onDismiss
            dialogFragment.rollbackPageNode = rollbackPageNode
            return dialogFragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The observer is tied to the view lifecycle rather than to the fragment's own lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(KeyEventLifecycleObserver(pageNode))

        // requestFeature must run before the window content is set, so it happens here, before the
        // layout is returned.
        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(R.layout.dialog_phone_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        val name = arguments?.getString("name")
        // With a prefilled name, the name field is never added to pageNode, so key navigation
        // starts at the phone field, which takes focus.
        if (name != null) {
            view.findViewById<AppCompatEditText>(R.id.nameInput).setText(name)

            requireView().let { parentView ->
                parentView.findViewById<AppCompatEditText>(R.id.phoneInput).let {
                    it.isFocusable = true
                    it.isFocusableInTouchMode = true
                    it.requestFocus()
                }
            }
        }else{
            // Without a name, the name field is the first node, and clicking it moves the
            // selection on to the phone field.
            pageNode.addView(
                view.findViewById(R.id.nameInput),
                onSelected = requestFocusFun,
                onIdle = unSelectFun,
                onClick = {
                    pageNode.selectView(view.findViewById(R.id.phoneInput))
                }
            )
            requireView().let { parentView ->
                parentView.findViewById<AppCompatEditText>(R.id.nameInput).let {
                    it.isFocusable = true
                    it.isFocusableInTouchMode = true
                    it.requestFocus()
                    // When this field gains focus by touch, pageNode's selection follows it.
                    it.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            pageNode.selectView(v)
                        }
                    }
                }
            }
        }

        // Clicking the phone node triggers the confirm button, so it runs the same checks as a
        // direct tap.
        pageNode.addView(view.findViewById(R.id.phoneInput),
            onSelected = requestFocusFun,
            onIdle = unSelectFun,
            onClick = {
                view.findViewById<TextView>(R.id.confirm).performClick()
            })
        requireView().let { parentView ->
            parentView.findViewById<AppCompatEditText>(R.id.phoneInput).let {
                it.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        pageNode.selectView(v)
                    }
                }
            }
        }



        // An Enter key-up or the IME Done action both go to confirm. Returning true consumes every
        // editor action, including those that match neither case.
        requireView().findViewById<AppCompatEditText>(R.id.phoneInput).setOnEditorActionListener { v, actionId, event ->
            if ((event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE
            ) {
                requireView().findViewById<TextView>(R.id.confirm).performClick()
            }
            true
        }

        requireView().apply {

            // The checks run in order: an empty name is reported first. Then a phone shorter than
            // 11 characters, for example 10 digits, turns the title into an error and shows a
            // toast. Only when both checks pass is the listener called and the dialog dismissed.
            findViewById<TextView>(R.id.confirm).setOnClickListener {
                val name = findViewById<AppCompatEditText>(R.id.nameInput).text.toString()
                val phone = findViewById<AppCompatEditText>(R.id.phoneInput).text.toString()
                if (name.isEmpty()) {
                    findViewById<TextView>(R.id.title).setTextColor(Color.parseColor("#FFFA5151"))
                    findViewById<TextView>(R.id.title).text = "请输入姓名"
                    this@InfoInputDialogFragment.toast("请输入姓名")
                } else if (phone.length <11) {
                    findViewById<TextView>(R.id.title).setTextColor(Color.parseColor("#FFFA5151"))
                    findViewById<TextView>(R.id.title).text = "请输入正确的手机号码"

                    this@InfoInputDialogFragment.toast("请输入正确的手机号码")
                } else {
                    onClickListener?.onPositiveClick(name,phone)
                    dismiss()
                }
            }
            findViewById<TextView>(R.id.cancel).setOnClickListener {
                onClickListener?.onNegativeClick()
                dismiss()
            }
        }
        // When a button is selected, focus moves to the sos view, away from the text fields, and
        // the button itself is marked selected.
        pageNode.addView(view.findViewById<TextView>(R.id.cancel), onSelected = {
            requireView().findViewById<View>(R.id.sos).isFocusable = true
            requireView().findViewById<View>(R.id.sos).isFocusableInTouchMode = true
            requireView().findViewById<View>(R.id.sos).requestFocus()
            it.isSelected = true
        }, onIdle = unSelectFun)
        pageNode.addView(view.findViewById<TextView>(R.id.confirm),
            onSelected = {
                requireView().findViewById<View>(R.id.sos).isFocusable = true
                requireView().findViewById<View>(R.id.sos).isFocusableInTouchMode = true
                requireView().findViewById<View>(R.id.sos).requestFocus()
                it.isSelected = true
            }, onIdle = unSelectFun
        )

        // The cancel button serves as the node's back target.
        pageNode.backView = requireView().findViewById<TextView>(R.id.cancel)

        // The node is registered only after every view has been added to it.
        KeyEventDispatcher.registerPageNode(pageNode)
    }

    override fun onStart() {
        super.onStart()

        dialog?.setCanceledOnTouchOutside(false)
        // Width is fixed at 267 dp, height wraps the content, and the attributes are written back
        // to the window.
        dialog!!.window!!.attributes.apply {
            width = 267.dp.toInt()
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }.also {
            dialog?.window?.attributes = it
        }
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_dialog_bg)


        // Only ACTION_UP is forwarded, so each press reaches the dispatcher once. Returning false
        // also leaves the event to the dialog's default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP){
                KeyEventDispatcher.inputKeyEvent(keyCode)
            }
            return@setOnKeyListener false
        }
    }

    /**
     * The dismiss listener is told before key handling is handed back.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.onDismiss(this)
        // Registering the rollback node gives key events back to the page beneath. This dialog's
        // node is unregistered only when there is no rollback node.
        rollbackPageNode?.let {
            KeyEventDispatcher.registerPageNode(it)
        }?: run {
            KeyEventDispatcher.unregisterPageNode(pageNode)
        }
    }

}
