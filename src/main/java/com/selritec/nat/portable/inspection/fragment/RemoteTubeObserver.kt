/*
 * Handles the result of a remote tube request by first ending the fragment's loading state. On
 * success it removes the tube. On failure it shows a dialog with no cancel button, using the
 * parsed server message or a fallback that includes the code. Confirming that dialog goes through
 * RemoteTubeConfirmListener.
 */
package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.Observer
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.network.parseErrorMessage

class RemoteTubeObserver<T>(val fragment: InspectionScanFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // The value must be a Result; any other type throws ClassCastException.
        t as Result<*>
        fragment.onLoadingState(false)
        if (t.succeeded) {
            fragment.removeTube()
        } else {
            t as Result.Error
            fragment.showDialog(
                "提示",
                t.exception.message.parseErrorMessage() ?: "解绑失败，code：${t.exception.code}",
                showCancel = false,
                onConfirmClickListener = RemoteTubeConfirmListener(t, this),
                rollbackPageNode = fragment.pageNode
            )
        }
    }
}
