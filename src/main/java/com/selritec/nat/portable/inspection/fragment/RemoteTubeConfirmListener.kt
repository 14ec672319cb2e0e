/*
 * Handles the confirm button of the tube error dialog. Unless the error code is -1, it removes the
 * tube; a result that is not Result.Error makes the cast throw.
 */
package com.selritec.nat.portable.inspection.fragment

import com.selritec.nat.common.data.Result
import com.selritec.nat.portable.widget.ConfirmDialog

class RemoteTubeConfirmListener(private val result: Result<*>, private val owner: RemoteTubeObserver<*>) :
    ConfirmDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        if ((result as Result.Error).exception.code != -1) {
            owner.fragment.removeTube()
        }
    }
}
