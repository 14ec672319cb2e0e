/*
 * Second step of unlinking the tube: shows a red warning dialog whose custom click listener is a
 * ScanBackTubeCustomClickListener, which does the actual unbinding.
 */
package com.selritec.nat.portable.inspection.fragment

import android.graphics.Color
import com.selritec.nat.portable.widget.ConfirmDialog

class ScanBackTubeConfirmListener(val parent: ScanBackClickListener): ConfirmDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        parent.fragment.showDialog(
            "警告",
            Color.RED,
            "选择确定按钮\n将解除设备与试管关联!\n",
            true,
            positiveText = "取消",
            negativeText = "确定",
            onClickListener = ScanBackTubeCustomClickListener(this),
            rollbackPageNode = parent.fragment.pageNode
        )

    }

}
