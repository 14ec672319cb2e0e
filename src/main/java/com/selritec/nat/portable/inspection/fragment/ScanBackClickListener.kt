/*
 * Handles the back button on the scan screen by undoing one layer of binding per press. If tube
 * info is shown and persons are linked, the first press offers to unlink the persons. With no
 * persons linked, it offers to unlink the tube. Only when no tube is bound does it leave the
 * screen.
 */
package com.selritec.nat.portable.inspection.fragment

import android.view.View
import android.widget.RelativeLayout
import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast

class ScanBackClickListener(val fragment: InspectionScanFragment):View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.maxAmount != 0) {
            val rlTubeInfo: RelativeLayout = fragment.requireView().findViewById(R.id.rlTubeInfo)
            if (rlTubeInfo.visibility == View.VISIBLE) {
                // The early return keeps the tube dialog below from also opening, so persons are
                // always released before the tube.
                if (fragment.infoMap.isNotEmpty()) {
                    fragment.showDialog(
                        "解除人员关联",
                        "确定解除人员与试管的关联？\n解除后人员可重新被关联",
                        true,
                        ScanBackPersonConfirmListener(this),
                        rollbackPageNode = fragment.pageNode,
                        positiveText = "确定"
                    )
                    return
                }
            }
        }
        // Reached with an empty infoMap. A maxAmount of 0 skips both dialogs and falls through to
        // navigation.
        if (fragment.maxAmount != 0) {
            val rlTubeInfo: RelativeLayout = fragment.requireView().findViewById(R.id.rlTubeInfo)
            if (rlTubeInfo.visibility == View.VISIBLE) {
                fragment.showDialog(
                    "解除试管关联",
                    "确定解除设备与试管的关联？\n解除后试管可重新被关联",
                    true,
                    ScanBackTubeConfirmListener(this),
                    rollbackPageNode = fragment.pageNode,
                    positiveText = "确定"
                )
                return
            }
        }
        Logger.i("exit InspectionScanFragment")
        // In big-pack mode, leaving is blocked until the fragment's canBeBack flag allows it.
        if (LoginInfoStore.isEnableBigPack) {
            if (fragment.canBeBack) {
                fragment.findNavController().navigateUp()
            } else {
                MyToast.show("当前转运箱还未封箱，请将当前转运箱封箱后再返回！")
            }
        } else {
            fragment.findNavController().navigateUp()
        }
    }
    }
