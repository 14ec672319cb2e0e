/*
 * Uploads the tube binding after the first confirm. A tube that holds fewer persons than maxAmount
 * needs a second, red confirm before bindTubeUsers runs.
 */
package com.selritec.nat.portable.inspection.fragment

import android.graphics.Color
import com.selritec.nat.portable.widget.ConfirmDialog

class ScanUploadConfirmListener(private val parent: ScanUploadClickListener): ConfirmDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        // For example, maxAmount 10 with 7 persons shows the warning, while 10 persons bind at
        // once.
        if (parent.fragment.infoMap.size < parent.fragment.maxAmount) {
            parent.fragment.showDialog(
                "警告",
                Color.RED,
                "当前试管不足${parent.fragment.maxAmount}人\n确定要上传数据吗？\n",
                true,
                positiveText = "取消",
                negativeText = "确定",
                onClickListener = object : ConfirmDialog.OnCustomClickListener {
                    override fun onClick() {
                        parent.fragment.bindTubeUsers()
                        // An under-filled upload also reports the chosen mode and the actual
                        // person count under code 100008.
                        parent.fragment.reportExpMsg("100008","选择了${parent.fragment.maxAmount}合1模式,当前人数为${parent.fragment.infoMap.size}")
                    }

                },
                rollbackPageNode = parent.fragment.pageNode
            )
        }else{
            parent.fragment.bindTubeUsers()
        }

    }

}
