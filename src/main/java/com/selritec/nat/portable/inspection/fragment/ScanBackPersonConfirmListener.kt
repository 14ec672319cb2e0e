/*
 * Second step of unlinking persons: after the first confirm, a red warning dialog asks again. Its
 * custom click listener performs the removal.
 */
package com.selritec.nat.portable.inspection.fragment

import android.graphics.Color
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.widget.ConfirmDialog

class ScanBackPersonConfirmListener(private val parent:  ScanBackClickListener): ConfirmDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        parent.fragment.showDialog(
            "警告",
            Color.RED,
            "选择确定按钮\n将解除人员与试管关联!\n",
            true,
            positiveText = "取消",
            negativeText = "确定",
            onClickListener = object : ConfirmDialog.OnCustomClickListener {
                override fun onClick() {
                    Logger.i("Disassociate all person from a tube!")
                    // The fragment does the remote removal; this listener only triggers it.
                    parent.fragment.removePersonsFromRemote()
                }

            },
            rollbackPageNode = parent.fragment.pageNode
        )
    }

}
