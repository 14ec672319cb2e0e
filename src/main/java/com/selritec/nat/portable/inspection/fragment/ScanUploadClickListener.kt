/*
 * Back-of-upload entry point: shows a confirm dialog stating how many persons are linked to the
 * tube. Its confirm goes to ScanUploadConfirmListener.
 */
package com.selritec.nat.portable.inspection.fragment

import android.view.View

class ScanUploadClickListener(val fragment: InspectionScanFragment): (View) -> Unit {
    override fun invoke(it: View) {
        fragment.showDialog(
            "上传数据",
            "试管已关联 ${fragment.infoMap.size} 人信息\n确定要上传数据吗？",
            true,
            ScanUploadConfirmListener(this),
            rollbackPageNode = fragment.pageNode
            )
        }

    }
