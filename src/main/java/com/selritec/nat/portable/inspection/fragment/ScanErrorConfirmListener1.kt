package com.selritec.nat.portable.inspection.fragment

import com.selritec.nat.portable.widget.ConfirmDialog

/**
 * Confirm of the 6229 dialog (the person already has a test in progress): sampling goes on, so the
 * person is added to the tube after all.
 */
class ScanErrorConfirmListener1(private val parent: ScanErrorObserver<*>) : ConfirmDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        parent.fragment.viewModel.addUserIinfo()
    }

}
