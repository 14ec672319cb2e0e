package com.selritec.nat.portable.inspection.fragment

import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.portable.R
import com.selritec.nat.portable.widget.ConfirmDialog

/**
 * Confirm of the 8013 dialog (the transfer box is sealed): goes to the big-pack scan for a new box,
 * with maxAmount as its amount.
 */
class ScanToBigPackConfirmListener(private val parent: ScanErrorObserver<*>): ConfirmDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        // maxAmount is passed as the amount argument of the big-pack scan screen.
        val action = InspectionScanFragmentDirections.actionScanToBigPackScan().setAmount(parent.fragment.maxAmount)
        parent.fragment.findNavController().safeNavigate(R.id.inspection_scan, action)
    }

}
