/*
 * Handles the reply to removing all persons from the tube at once. It ends the loading state,
 * clears every row through removePersons on success, and otherwise shows a one-button dialog with
 * the parsed server message or a fallback with the code.
 */
package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.Observer
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.network.parseErrorMessage
import com.selritec.nat.portable.widget.ConfirmDialog

/**
 * description 批量解绑结果：成功则移除人员，失败则弹窗提示，确认后可重试
 */
class RemovePersonsFromRemoteObserver<T>(private val fragment: InspectionScanFragment) :
    Observer<T> {
    override fun onChanged(result: T) {
        // Called before the branch, so the loading dialog closes whether the request succeeded or
        // failed.
        fragment.onLoadingState(false)
        result as Result<*>
        if (result.succeeded) {
            fragment.removePersons()
        } else {
            result as Result.Error
            // The dialog offers no cancel button, so confirming is the only way out, and it also
            // decides whether to retry.
            fragment.showDialog(
                title = "提示",
                message = result.exception.message.parseErrorMessage() ?: "解绑失败，code：${result.exception.code}",
                showCancel = false,
                onConfirmClickListener = object : ConfirmDialog.OnConfirmClickListener { override fun onConfirmClick() {
                    // code 为 -1 时不再重试
                    if (result.exception.code != -1) {
                        // Confirming asks the server again; the persons are removed once it
                        // succeeds. Code -1 skips the retry.
                        fragment.removePersonsFromRemote()
                    }
                } },
                rollbackPageNode = fragment.pageNode
            )
        }
    }
}
