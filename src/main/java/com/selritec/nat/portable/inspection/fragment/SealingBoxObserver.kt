/*
 * Handles the reply to sealing the current transfer box. Success opens the big-pack scan with the
 * same amount; failures show a dialog chosen by error code. Each dialog shows the server message
 * when one is present, otherwise a local fallback, and returns key focus to the fragment's
 * pageNode.
 */
package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.widget.ConfirmDialog

/**
 * description 封箱结果：成功则跳转大包扫码，失败按错误码弹窗提示
 */
class SealingBoxObserver<T>(private val fragment: InspectionScanFragment) : Observer<T> {
    override fun onChanged(result: T) {
        result as Result<*>
        if (result.succeeded) {
            Logger.e("sealingBox success bigPackCode=${fragment.viewModel.bigPackCode}")
            // Keeps onDestroyView from stopping the shared scanner while the next scan screen
            // opens.
            fragment.needStopScan = false
            MyToast.show("封箱成功")
            fragment.findNavController().safeNavigate(
                R.id.inspection_scan,
                InspectionScanFragmentDirections.actionScanToBigPackScan()
                    .setAmount(fragment.maxAmount)
            )
        } else {
            result as Result.Error
            when (result.exception.code) {
                // An information dialog only; the box stays open and the screen does not change.
                8005 -> {
                    fragment.showDialog(
                        title = "提示",
                        message = result.exception.message ?: "当前有试管未完成人员信息绑定，不可进行封箱!",
                        rollbackPageNode = fragment.pageNode
                    )
                }
                // 8006 asks whether to seal early. Confirming calls sealingBox(true), and cancel
                // leaves the box open.
                8006 -> {
                    fragment.showDialog(
                        title = "提示",
                        message = result.exception.message ?: "是否提前进行封箱?",
                        showCancel = true,
                        onConfirmClickListener = object : ConfirmDialog.OnConfirmClickListener { override fun onConfirmClick() {
                            fragment.sealingBox(true)
                        } },
                        rollbackPageNode = fragment.pageNode
                    )
                }
                // Confirming takes the same navigation as a successful seal, carrying maxAmount
                // over to the big-pack scan.
                8013 -> {
                    fragment.showDialog(
                        title = "提示",
                        message = result.exception.message ?: "当前转运箱已封箱!",
                        onConfirmClickListener = object : ConfirmDialog.OnConfirmClickListener { override fun onConfirmClick() {
                            fragment.findNavController().safeNavigate(
                                R.id.inspection_scan,
                                InspectionScanFragmentDirections.actionScanToBigPackScan()
                                    .setAmount(fragment.maxAmount)
                            )
                        } },
                        rollbackPageNode = fragment.pageNode
                    )
                }
                else -> {
                    // Other codes use a fallback that includes the code, for example
                    // "封箱失败，code:500".
                    fragment.showDialog(
                        title = "提示",
                        message = result.exception.message ?: "封箱失败，code:${result.exception.code}",
                        rollbackPageNode = fragment.pageNode
                    )
                }
            }
        }
    }
}
