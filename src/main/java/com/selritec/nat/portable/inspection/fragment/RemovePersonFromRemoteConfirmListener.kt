package com.selritec.nat.portable.inspection.fragment

import com.selritec.nat.common.data.Result
import com.selritec.nat.portable.widget.ConfirmDialog

class RemovePersonFromRemoteConfirmListener(
    private val result: Result<*>,
    private val owner: RemovePersonFromRemoteObserver<*>
) : ConfirmDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        // Error code -1 keeps the person. Any other code removes owner.view once confirmed.
        if ((result as Result.Error).exception.code != -1) {
            owner.fragment.removePerson(owner.view)
        }
    }
}
