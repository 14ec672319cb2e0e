/*
 * Handles the reply to removing one person. Success deletes the row locally with removePerson,
 * while failure shows a one-button dialog with the parsed server message, or a fallback naming the
 * error code. Confirming that dialog is handled by RemovePersonFromRemoteConfirmListener.
 */
package com.selritec.nat.portable.inspection.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.network.parseErrorMessage

/**
 * description 解绑结果：成功则移除人员，失败则弹窗提示
 */
class RemovePersonFromRemoteObserver<T>(val fragment: InspectionScanFragment, val view: View) :
    Observer<T> {
    override fun onChanged(result: T) {
        result as Result<*>
        if (result.succeeded) {
            fragment.removePerson(view)
        } else {
            // Any result that did not succeed is treated as Result.Error; another subtype would
            // fail this cast.
            result as Result.Error
            fragment.showDialog(
                title = "提示",
                message = result.exception.message.parseErrorMessage() ?: "解绑失败，code：${result.exception.code}",
                showCancel = false,
                onConfirmClickListener = RemovePersonFromRemoteConfirmListener(result, this),
                rollbackPageNode = fragment.pageNode
            )
        }
    }

}
