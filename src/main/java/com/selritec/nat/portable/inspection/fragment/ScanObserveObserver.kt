package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.Observer
import com.selritec.nat.common.exception.NatException

/**
 * The scan-error observer of InspectionScanFragment.observe: every code but 0 is shown in the
 * "提示" dialog and reported.
 */
class ScanObserveObserver(val fragment: InspectionScanFragment) : Observer<NatException> {
    override fun onChanged(it: NatException) {
        // code 0 only resets the error state
        if (it.code != 0) {
            fragment.showErrorDialog("提示", it.message.toString(), "确定")
            fragment.reportExpMsg(it.code.toString(), it.message.toString())
        }
    }

}
