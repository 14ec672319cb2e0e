package com.selritec.nat.portable.inspection.fragment

import com.selritec.nat.portable.widget.ConfirmDialog

/**
 * Confirm of the 6229 dialog (the person already has a test in progress): sampling goes on, so the
 * person is added to the tube after all.
 */
class ScanAddUserConfirmListener(private val parent: ScanErrorObserver<*>):ConfirmDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        // Confirming only asks the view model to add the user information.
        parent.fragment.viewModel.addUserInfo()
    }

}
