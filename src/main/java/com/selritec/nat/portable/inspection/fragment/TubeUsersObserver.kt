/*
 * Handles the result of binding users to a tube. The loading state is cleared first. Success shows
 * a toast and returns to the scan step. Code 6210 shows a failure dialog whose confirm returns to
 * scan. Codes outside 6104, 6105, 6107, 6108 and 6109 show a parsed error dialog with no confirm
 * listener, so no navigation follows. Those five codes use BindFailedDialog, whose dismissal
 * returns to scan, with a fallback dialog when it cannot show the message.
 */
package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.Observer

import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.network.parseErrorMessage
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.widget.BindFailedDialog
import com.selritec.nat.portable.widget.ConfirmDialog

class TubeUsersObserver(private val fragment: InspectionScanFragment) : Observer<Result<*>> {

    override fun onChanged(result: Result<*>) {
        // The loading state is cleared before branching, so every outcome stops the loading
        // indicator.
        fragment.onLoadingState(false)
        if (result.succeeded) {
            MyToast.show("关联成功")
            fragment.actionScanToScan()
        } else {
            result as Result.Error
            if (result.exception.code == 6210) {
                fragment.showDialog(
                    "关联失败",
                    "试管已被关联，请更换试管",
                    false,
                    object : ConfirmDialog.OnConfirmClickListener {
                        override fun onConfirmClick() {
                            fragment.actionScanToScan()
                        }
                    },
                    fragment.pageNode,
                    false,
                    "",
                    "", null, true
                )
            } else if (result.exception.code != 6108 && result.exception.code != 6107
                && result.exception.code != 6105 && result.exception.code != 6104
                && result.exception.code != 6109
            ) {
                // If parsing yields null, the text falls back to one built from the code. For
                // example, code 5000 ends in "code：5000".
                val errorMessage = result.exception.message.parseErrorMessage()
                fragment.showDialog(
                    "提示",
                    errorMessage ?: "关联失败，code：${result.exception.code}",
                    false,
                    null,
                    fragment.pageNode,
                    false,
                    "",
                    "", null, true
                )
            } else {
                val message = result.exception.message
                if (!message.isNullOrEmpty()) {
                    // The dialog is stored on the fragment, replacing any earlier reference, so
                    // the fragment can reach it later.
                    fragment.bindFailedDialog = BindFailedDialog(fragment.requireContext(), message)
                    fragment.bindFailedDialog?.apply {
                        setOnDismissListener {
                            fragment.actionScanToScan()
                        }
                        // When showMessage returns false, the raw message is shown in a confirm
                        // dialog instead. That dialog's confirm also returns to scan, so both
                        // paths end at the scan step.
                        if (!showMessage()) {
                            fragment.showDialog(
                                "提示",
                                result.exception.message
                                    ?: "关联失败，code：${result.exception.code}",
                                false,
                                object : ConfirmDialog.OnConfirmClickListener {
                                    override fun onConfirmClick() {
                                        fragment.actionScanToScan()
                                    }
                                },
                                fragment.pageNode,
                                false,
                                "",
                                "", null, true
                            )
                        }
                    }
                } else {
                    // An empty or null message skips every dialog and returns to scan at once.
                    fragment.actionScanToScan()
                }
            }
        }
    }
}
