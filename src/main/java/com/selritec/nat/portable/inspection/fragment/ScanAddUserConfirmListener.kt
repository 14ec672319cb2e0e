package com.selritec.nat.portable.inspection.fragment

import com.selritec.nat.portable.widget.ConfirmDialog

class ScanAddUserConfirmListener(private val parent: ScanObserveObserver):ConfirmDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        // Confirming only asks the view model to add the user information.
        parent.fragment.viewModel.addUserIinfo()
    }

}
