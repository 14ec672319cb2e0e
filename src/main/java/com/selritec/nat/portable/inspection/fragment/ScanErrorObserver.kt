/*
 * Turns NatException values from the scan flow into user feedback. It first closes any open
 * dialog, then chooses by the error code whether to show a dialog, navigate or change the views.
 * Most dialogs pass the fragment's pageNode as rollbackPageNode, and a few attach confirm
 * listeners that receive this observer. Code 0 acts as a reset value: the navigation branch posts
 * it back, and the fallback ignores it.
 */
package com.selritec.nat.portable.inspection.fragment

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.exception.NatException
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.portable.R

class ScanErrorObserver<T>(val fragment: InspectionScanFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Any other posted type makes this cast throw ClassCastException, so the observed LiveData
        // must carry NatException.
        t as NatException
        // This runs for every code, including 0, so even the reset value closes an open dialog.
        fragment.dismissDialog()
        when (t.code) {
            110 -> fragment.showDialog("关联失败", "该试管已被使用，请更换其它试管！",
                positiveText = "重新扫描", rollbackPageNode = fragment.pageNode)
            6105 -> fragment.showDialog("无效码", "该人员已绑定其他试管",
                positiveText = "重新扫描", rollbackPageNode = fragment.pageNode)
            102 -> fragment.showDialog("无效码", "请先扫描试管码", positiveText = "重新扫描",
                rollbackPageNode = fragment.pageNode)
            104 -> fragment.showDialog("无效码", "请扫描正确的个人信息二维码", positiveText = "重新扫描", rollbackPageNode = fragment.pageNode)
            103 -> {
                fragment.showDialog("关联失败", "试管关联人数不能超过${fragment.maxAmount}人",
                    rollbackPageNode = fragment.pageNode)
                // Besides the dialog, an event is reported with the pooling count built into the
                // text; for example, maxAmount 10 gives "选择了10合1模式,关联超额".
                fragment.reportExpMsg("100007", "选择了${fragment.maxAmount}合1模式,关联超额")
            }
            // Codes 101 and 105 only navigate when alreadyExistTube is set; otherwise nothing is
            // shown. A tube with an abnormal cause goes to its info; any other tube already in use
            // goes to the duplicate screen, which offers its info or clearing it for reuse.
            101, 105 -> if (fragment.viewModel.getAlreadyExistTube() != null) {
                // getAlreadyExistTube is called again for each field. A null first or second
                // becomes an empty string, while tubeId may stay null.
                val first = fragment.viewModel.getAlreadyExistTube()?.first.orEmpty()
                val abnormalCause = fragment.viewModel.getAlreadyExistTube()?.second.orEmpty()
                val tubeId = fragment.viewModel.getAlreadyExistTube()?.third
                // Only emptiness is tested here, so even a cause made of a single space leads to
                // the tube info screen.
                val action = if (abnormalCause.isNotEmpty())
                    InspectionScanFragmentDirections.actionScanToTubeInfo(first, abnormalCause, tubeId)
                else InspectionScanFragmentDirections.actionScanToDuplicate(fragment.maxAmount, first)
                fragment.findNavController().safeNavigate(R.id.inspection_scan, action)
                // Posting code 0 after navigating means that a later delivery of the stored value
                // reaches the else branch and shows nothing, rather than navigating again.
                fragment.viewModel.scanErrorLiveData.value = NatException(0, null)
            }
            // The same code means different things depending on progress: with no scanned tube
            // yet, the tube code is called invalid; once a tube is held, the personal QR code is.
            106 -> if (fragment.viewModel.scanTube == null) {
                fragment.showDialog("无效码", "试管码无效，请重新扫描", positiveText = "重新扫描",
                    rollbackPageNode = fragment.pageNode)
            } else {
                fragment.showDialog("无效码", "请扫描正确的个人信息二维码", positiveText = "重新扫描",
                    rollbackPageNode = fragment.pageNode)
            }
            107 -> {
                fragment.showDialog("无效码", "该人员已采样",
                    positiveText = "重新扫描", rollbackPageNode = fragment.pageNode)
                // Besides the dialog, an event is reported for a person who has already been
                // sampled.
                fragment.reportExpMsg("100009", "重复扫描个人二维码")
            }
            112 -> fragment.showDialog(
                "关联失败",
                "该试管正在被其他设备采样，请更换其他试管！",
                rollbackPageNode = fragment.pageNode,
                positiveText = "重新扫描"
            )


            6219 -> fragment.showDialog(
                "无效码",
                "采样点不存在，请更换采样点再关联",
                rollbackPageNode = fragment.pageNode
            )
            6109 -> fragment.showDialog(
                "无效码",
                "预约地点不匹配，请联系工作人员现场修改预约信息",
                rollbackPageNode = fragment.pageNode,
                positiveText = "重新扫描"
            )
            6107 -> fragment.showDialog(
                "关联失败",
                "未查询到该人员的预约信息",
                rollbackPageNode = fragment.pageNode,
                positiveText = "重新扫描"
            )
            // This is the only dialog here with a cancel button. Confirming hands control to
            // ScanAddUserConfirmListener with this observer.
            6229 -> fragment.showDialog(
                "提示",
                "当前受检者已有检测中的状态，是否继续进行本次采样？",
                rollbackPageNode = fragment.pageNode,
                showCancel = true,
                onConfirmClickListener = ScanAddUserConfirmListener(this)
            )
            // Shows the same text as code 6219 under a separate code.
            6301 -> fragment.showDialog("无效码","采样点不存在，请更换采样点再关联",
                rollbackPageNode = fragment.pageNode)
            8003 -> fragment.showDialog("提示", "当前转运箱已满!",
                rollbackPageNode = fragment.pageNode)
            // Confirming this dialog runs ScanToBigPackConfirmListener, which receives this
            // observer.
            8013 -> fragment.showDialog("提示", "当前转运箱已封箱!",
                rollbackPageNode = fragment.pageNode, onConfirmClickListener = ScanToBigPackConfirmListener(this))
            109 -> fragment.showDialog("关联失败", "该受检者当前订单未支付！",
                positiveText = "确定", rollbackPageNode = fragment.pageNode)
            108 -> {
                // The !! throws NullPointerException if the fragment no longer has a view. The
                // scan button and card input row are hidden, and then a programmatic click runs
                // the upload title's own click handler.
                fragment.view!!.findViewById<Button>(R.id.btnScan).visibility = View.GONE
                fragment.view!!.findViewById<LinearLayout>(R.id.ll_input_card_num).visibility = View.GONE
                fragment.view!!.findViewById<TextView>(R.id.upload_title_btn).performClick()
            }
            else -> if (t.code != 0) fragment.showDialog(
                "提示",
                t.message ?: "扫码异常，code：${t.code}",
                rollbackPageNode = fragment.pageNode
            )
        }
    }
}
