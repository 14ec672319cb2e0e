/*
 * Handles a click that removes a person's tube binding, after two confirmations. Confirming the
 * first dialog marks the clicked view as selected in pageNode and opens a red warning dialog. Only
 * that warning's custom click logs the removal and calls removePersonFromRemote with the same
 * view. Cancelling either dialog leaves the binding in place.
 */
package com.selritec.nat.portable.inspection.fragment

import android.graphics.Color
import android.view.View

import com.selritec.nat.common.ext.mask
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.widget.ConfirmDialog

class RemovePersonClickListener(
    private val fragment: InspectionScanFragment,
    private val name: String,
    private val number: String
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.showDialog(
            "解除关联",
            "确定解除 $name 与试管的关联？\n解除后人员可重新被关联",
            true,
            object : ConfirmDialog.OnConfirmClickListener {
                override fun onConfirmClick() {
                    // The view is selected before the warning opens, so the row being removed
                    // stays highlighted while the user confirms.
                    fragment.pageNode.selectView(view)
                    fragment.showDialog(
                        "警告",
                        Color.RED,
                        "选择确定按钮\n将解除${name}与试管关联!\n",
                        true,
                        null,
                        fragment.pageNode,
                        false,
                        "取消",
                        "确定",
                        object : ConfirmDialog.OnCustomClickListener {
                            override fun onClick() {
                                // The number is masked so the log never records it in full.
                                Logger.i("removePerson name:$name,number:${number.mask()}")
                                fragment.removePersonFromRemote(view)
                            }
                        }
                    )
                }
            },
            fragment.pageNode,
            true
        )
    }
}
