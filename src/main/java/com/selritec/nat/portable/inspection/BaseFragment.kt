/*
 * Base for inspection pages that inflates a subclass-chosen layout and routes key events through a
 * lifecycle observer bound to a PageNode. While a dialog is shown, the observer is pointed at the
 * pageNode in scope of with(dialog), and the dialog's onDismiss points it back at the fragment's
 * node. One shared dialog is reconfigured on each showDialog call. A reusable loading dialog and a
 * bottom-bar filler are also offered.
 */
package com.selritec.nat.portable.inspection

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.selritec.nat.aggregation.R
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.widget.LoadingDialog
import com.selritec.nat.portable.keyevent.KeyEventLifecycleObserver
import com.selritec.nat.portable.keyevent.PageNode
import com.selritec.nat.portable.widget.ConfirmDialog
import com.selritec.nat.portable.widget.DialogView

abstract class BaseFragment: Fragment() {

    /**
     * The dialog is built lazily on first access. The host activity must be an AppCompatActivity,
     * or the cast throws. The single instance is reused, so each showDialog call overwrites every
     * setting from the previous call.
     */
    protected val dialog by lazy { DialogView.Builder().build(requireActivity() as AppCompatActivity) }

    val pageNode by lazy {
        PageNode(this)
    }

    /**
     * Building the observer reads pageNode, so the lazy node is created during construction. The
     * observer's pageNode is later reassigned while dialogs are open.
     */
    private val observer = KeyEventLifecycleObserver(pageNode)

    abstract val layoutId: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // The observer is attached to the view lifecycle, not the fragment's, so key handling
        // follows each recreated view.
        viewLifecycleOwner.lifecycle.addObserver(observer)
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * This overload fixes the title color to #99000000, which is black at alpha 0x99 (153/255,
     * about 60% opacity). Otherwise it matches the overload below.
     */
    fun showDialog(
        title: String,
        message: String,
        showCancel: Boolean = false,
        onConfirmClickListener: ConfirmDialog.OnConfirmClickListener? = null,
        rollbackPageNode: PageNode,
        cancelFirst: Boolean = false,
        positiveText: String = "确定",
        negativeText: String = "取消",
        onClickListener: ConfirmDialog.OnCustomClickListener? = null,
        playALert : Boolean = false
    ) {
        with(dialog) {
            this.title = title
            titleColor = Color.parseColor("#99000000")
            this.message = message
            this.showCancel = showCancel
            onPositive = {
                onConfirmClickListener?.onConfirmClick()
            }
            this.rollbackPageNode = rollbackPageNode
            this.positiveText = positiveText
            this.negativeText = negativeText
            // When the dialog is dismissed, key events are handed back to the page.
            onDismiss = { observer.pageNode = this@BaseFragment.pageNode }
            observer.pageNode = pageNode
            onNegative = {
                onClickListener?.onClick()
            }
            playAlert = playALert
            show(cancelFirst)
        }
    }

    fun showDialog(
        title: String,
        titleColor : Int,
        message: String,
        showCancel: Boolean = false,
        onConfirmClickListener: ConfirmDialog.OnConfirmClickListener? = null,
        rollbackPageNode: PageNode,
        cancelFirst: Boolean = false,
        positiveText: String = "确定",
        negativeText: String = "取消",
        onClickListener: ConfirmDialog.OnCustomClickListener? = null,
        playALert : Boolean = false
    ) {
        with(dialog) {
            this.title = title
            this.titleColor = titleColor
            this.message = message
            this.showCancel = showCancel
            onPositive = {
                onConfirmClickListener?.onConfirmClick()
            }
            this.rollbackPageNode = rollbackPageNode
            this.positiveText = positiveText
            this.negativeText = negativeText
            onDismiss = { observer.pageNode = this@BaseFragment.pageNode }
            observer.pageNode = pageNode
            onNegative = {
                onClickListener?.onClick()
            }
            playAlert = playALert
            show(cancelFirst)
        }
    }


    /**
     * The dialog is dismissed first, then its page node is unregistered.
     */
    fun dismissDialog() {
        dialog.dismiss()
        dialog.unregisterPageNode()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reading dialog here builds it if no dialog was ever shown, so the activity must still be
        // attached.
        dismissDialog()
    }

    private var loadingDialog: LoadingDialog? = null

    protected fun showLoadingDialog(message: String? = null) {
        // A loading dialog is created only when none exists. Its message is set only at creation,
        // so later calls with a different message show the earlier text until it has been
        // dismissed.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext(), message)
        }
        loadingDialog?.show()
    }

    protected fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // Clearing the reference makes the next show build a new dialog with the new message.
        loadingDialog = null
    }

    protected fun updateBottomBar(baseView: View) {
        val tvDeviceId = baseView.findViewById<TextView>(R.id.tvDeviceId)
        val tvVersionName = baseView.findViewById<TextView>(R.id.tvVersionName)
        // The safe calls skip layouts that lack either view. The version line is fixed text, not
        // read from the package.
        tvDeviceId?.text = "SN: ${DeviceUtils.getDeviceId()}"
        tvVersionName?.text = "Version: V5.0.2"
    }


}
