/*
 * Shows the follow-up screen for a tube code that has already been scanned. It offers two actions
 * on that code: open its tube details, or confirm in a dialog and then delete the tube through
 * DuplicateViewModel. Either way of finishing the delete returns to the scan screen with the same
 * amount it was given. Both action rows are registered with pageNode so they can be chosen by key
 * as well as by touch.
 */
package com.selritec.nat.portable.inspection.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.inspection.viewmodel.DuplicateViewModel
import com.selritec.nat.portable.keyevent.ViewNode
import com.selritec.nat.portable.keyevent.selectFun
import com.selritec.nat.portable.keyevent.unSelectFun
import com.selritec.nat.portable.widget.ConfirmDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DuplicateFragment : Hilt_DuplicateFragment() {
    private val viewModel: DuplicateViewModel by viewModels()
    /**
     * Read from the arguments and only passed on to the scan screen after a delete, so that screen
     * keeps the same amount.
     */
    private var amount: Int = 0
    private var tubeCode = ""

    override val layoutId get() = R.layout.fragment_scan_duplicate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both arguments must be present: a missing bundle or key gives null here, and casting
        // null to Int or String throws.
        amount = arguments?.get("amount") as Int
        tubeCode = arguments?.get("tubeCode") as String
        view.findViewById<TextView>(R.id.tvBack).setOnClickListener {
            findNavController().navigateUp()
        }
        view.findViewById<LinearLayout>(R.id.llInfo).setOnClickListener {
            // The touched row is marked as selected in pageNode first, so the touch and key paths
            // stay in step.
            pageNode.selectView(it)
            findNavController().safeNavigate(
                R.id.inspection_duplicate,
                DuplicateFragmentDirections.actionInspectionDuplicateToTubeInfo(tubeCode)
            )
        }
        view.findViewById<LinearLayout>(R.id.llInvalid).setOnClickListener {
            pageNode.selectView(it)
            showDialog(
                "清空试管信息",
                "确认清空试管信息？",
                true,
                object : ConfirmDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        // The delete result comes back through the returned observable and is tied
                        // to viewLifecycleOwner, so it stops being delivered once this view is
                        // destroyed.
                        viewModel.deleteTubeByTubeCode(tubeCode)
                            .observe(viewLifecycleOwner, Observer {
                                if (it.succeeded) {
                                    MyToast.show("清空成功")
                                } else {
                                    (it as Result.Error).exception.message?.let { msg ->
                                        MyToast.show(msg)
                                    }
                                }
                                // Runs after success and after failure alike, so the user always
                                // lands back on the scan screen with the original amount.
                                findNavController().safeNavigate(
                                    R.id.inspection_duplicate,
                                    DuplicateFragmentDirections.actionDuplicateToScan()
                                        .setAmount(amount)
                                )
                            })
                    }
                },
                pageNode
            )
        }

        // The back key is tied to tvBack, the same view whose click navigates up.
        pageNode.backView = view.findViewById<TextView>(R.id.tvBack)
        pageNode.replaceViews(
            listOf(
                ViewNode(view.findViewById(R.id.llInfo), selectFun, unSelectFun),
                ViewNode(view.findViewById(R.id.llInvalid), selectFun, unSelectFun)
            )
        )
        pageNode.key1 = view.findViewById<LinearLayout>(R.id.llInfo)
        pageNode.key2 = view.findViewById<LinearLayout>(R.id.llInvalid)
    }
}
