/*
 * Drives the scan step for a transfer box's big pack code, before tubes are scanned into it. A
 * button opens a scanner activity, and onActivityResult passes the returned code through dealCode
 * and onScanResult. There the code's format is checked. The code is then sent through the view
 * model together with the per-box tube limit. That limit is held in maxTubeCountInBigPack, which
 * is filled from LoginInfoStore or from the count dialog, and is shared by initView, onScanResult
 * and the dialog. A successful reply leads to go2ScanTube. go2ScanTube clears needStopScan, which
 * tells onDestroyView whether to stop the hardware scanner.
 */
package com.selritec.nat.portable.inspection.fragment

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.common.ext.setSafeClickListener
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.AudioPlayManager
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.NatPortableApp
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.inspection.BaseFragment
import com.selritec.nat.portable.inspection.viewmodel.BigPackScanViewModel
import com.selritec.nat.portable.repository.model.ScanBigPackCodeReq
import com.selritec.nat.portable.repository.model.ScanBigPackCodeRes
import com.selritec.nat.portable.scan.ScanerResultCallBack
import com.selritec.nat.portable.scan.kit.DefinedActivity
import com.selritec.nat.portable.widget.BigPackCountInputDialogView
import com.selritec.nat.portable.widget.ConfirmDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BigPackScanFragment : Hilt_BigPackScanFragment(), ScanerResultCallBack {

    /**
     * Zero means no tube limit is set yet, and onScanResult then asks for one instead of sending
     * the code.
     */
    var maxTubeCountInBigPack = 0

    /**
     * Matched in onActivityResult to tell the big pack scan apart from other results.
     */
    private val REQUEST_BIG_PACK_SCAN = 1000

    /**
     * Checks only the allowed characters; onScanResult checks the length separately.
     */
    private val BIG_PACK_CODE_REGEX = "^[a-z0-9A-Z_-]+$".toRegex()

    private val viewModel: BigPackScanViewModel by viewModels()

    /**
     * Taken from the "amount" argument and passed on to the tube scan screen; a non-zero value
     * also makes onDestroyView consider stopping the scanner.
     */
    private var maxAmount = 0
    private var tmpMaxAmount = 0
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Stays true unless go2ScanTube runs, so the scanner is stopped only when leaving by some
     * other route.
     */
    private var needStopScan = true

    /**
     * Built once, on first use, so each showBigPackCountInputDialog call replaces the callbacks
     * set by the previous call; it needs the fragment to be attached to its activity.
     */
    private val bigPackCountInputDialog: BigPackCountInputDialogView by lazy {
        BigPackCountInputDialogView.Builder().showCancel(true).build(
            requireActivity() as AppCompatActivity
        )
    }

    override val layoutId: Int get() {
        return R.layout.fragment_big_pack_scan
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("IdCard-life-frg", "onViewCreated")
        // When the argument is absent, maxAmount stays 0.
        val obj = arguments?.get("amount")
        if (obj != null) {
            maxAmount = obj as Int
            tmpMaxAmount = maxAmount
        }

        // Cleared before initView assigns backView, so no node left from an earlier view stays
        // registered.
        pageNode.clearAll()

        initView()
        observe()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tvTitle).setText("转运箱大包码")
        // Restores the limit saved by an earlier dialog entry; a stored 0 opens the dialog at
        // once.
        maxTubeCountInBigPack = LoginInfoStore.maxTubeCountInBigPack
        requireView().findViewById<TextView>(R.id.tvBigPackTubeCount)
            .setText(maxTubeCountInBigPack.toString())
        if (maxTubeCountInBigPack == 0) {
            showBigPackCountInputDialog(false)
        }
        requireView().findViewById<Button>(R.id.btnResetCount).setOnClickListener {
            showBigPackCountInputDialog(true)
        }
        requireView().findViewById<LinearLayout>(R.id.tvBack).setOnClickListener {
            findNavController().safeNavigate(
                R.id.big_pack_scan,
                R.id.action_scan_big_pack_to_inspection_menu
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.llUploadInspectionScan)
            .setOnClickListener {
                findNavController().safeNavigate(R.id.big_pack_scan, R.id.bigPackList)
            }
        // The scan type extra is sent to DefinedActivity, and its answer comes back through
        // onActivityResult under REQUEST_BIG_PACK_SCAN.
        requireView().findViewById<TextView>(R.id.btnScan).setSafeClickListener {
            val intent =
                Intent(context, DefinedActivity::class.java)
            intent.putExtra(
                "EXTRA_SCAN_TYPE",
                "SCAN_TYPE_BIG_PACK"
            )
            startActivityForResult(intent, REQUEST_BIG_PACK_SCAN)
        }

        pageNode.backView = requireView().findViewById<LinearLayout>(R.id.tvBack)

    }

    private fun observe() {

    }


    /**
     * A code is checked before any request is made, so malformed codes never reach the server.
     */
    private fun onScanResult(bigPackCode: String) {
        // a valid big pack code is 8 to 18 characters of letters, digits, '_' or '-'
        if (bigPackCode.length > 18 || bigPackCode.length < 8 || !BIG_PACK_CODE_REGEX.matches(bigPackCode)) {
            // For example, "AB12" fails at length 4, "AB12 CD34" fails the pattern because of the
            // space, and "AB12_CD34" passes.
            showBigPackFormatErrorDialog()
            return
        }
        // If the limit is still 0, the scanned code is not kept, so it must be scanned again after
        // a count is entered.
        if (maxTubeCountInBigPack != 0) {
            scanBigPackCode(bigPackCode, maxTubeCountInBigPack)
        } else {
            showBigPackCountInputDialog(false)
        }
    }

    /**
     * A null or empty message falls back to the built-in format text; the 8027 server error passes
     * the server's own message here.
     */
    fun showBigPackFormatErrorDialog(message: String? = null) {
        showDialog(
            "提示",
            message = if (message.isNullOrEmpty()) "大包码格式错误，请重新扫描" else message,
            positiveText = "重新扫描",
            rollbackPageNode = pageNode,
            playALert = true
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed scan returns without any message.
        if (resultCode != AppCompatActivity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_BIG_PACK_SCAN && data != null) {
            val result = data.getStringExtra("EXTRA_SCAN_RESULT")!!
            dealCode(result)
        }
    }

    /**
     * Empty text only shows a toast; any other text goes through the format check.
     */
    fun dealCode(scanResult: String) {
        Logger.d("dealCode：  result=$scanResult")
        when {
            scanResult.isNotEmpty() -> {
                onScanResult(scanResult)
            }
            else -> {
                MyToast.show("扫码错误！")
            }
        }
    }

    /**
     * The dialog stays open on bad input, and only a valid count closes it.
     */
    private fun showBigPackCountInputDialog(isReset: Boolean) {
        bigPackCountInputDialog.let {
            it.onNegative = {
                it.dismiss()
            }
            it.onPositive = {
                it.findViewById<EditText>(R.id.etBigTubeCount).text.toString().trim().let { tubeCountStr ->
                    if (tubeCountStr.isEmpty()) {
                        MyToast.show("请输入试管数量")
                    } else {
                        val count = tubeCountStr.toInt()
                        // The range is inclusive: "0" and "10001" are rejected, while "1" and
                        // "10000" are accepted.
                        if (1 > count || 10000 < count) {
                            MyToast.show("试管数量范围在1-10000，请重新输入")
                        } else {
                            maxTubeCountInBigPack = tubeCountStr.toInt()
                            requireView().findViewById<TextView>(R.id.tvBigPackTubeCount).text =
                                tubeCountStr
                            // Saved so that the next visit to this screen skips the prompt in
                            // initView.
                            LoginInfoStore.maxTubeCountInBigPack = maxTubeCountInBigPack
                            it.dismiss()
                        }
                    }
                }


            }
            it.show()
        }
    }

    /**
     * The request joins the login identity with the scanned code and the tube limit. Its result is
     * observed with viewLifecycleOwner, so replies that arrive after the view is destroyed are not
     * delivered.
     */
    private fun scanBigPackCode(bigPackCode: String, maxTubeCount: Int) {
        val req = ScanBigPackCodeReq(
            instId = LoginInfoStore.insId,
            account = LoginInfoStore.userId,
            samId = LoginInfoStore.samId,
            bigPackCode = bigPackCode,
            maxNumber = maxTubeCount
        )
        viewModel.scanBigPackCode(req)?.observe(viewLifecycleOwner) {
            if (it.succeeded) {
                (it as Result.Success<ScanBigPackCodeRes>).data?.let { data ->
                    if (data.hasBeenSealing) {
                        // A sealed box cannot be used, so the user is sent back to scan another
                        // code.
                        showDialog(
                            title = "提示",
                            message = "该转运箱已封箱，请更换转运箱后重新扫描！",
                            rollbackPageNode = pageNode,
                            playALert = true
                        )

                    } else {
                        // A first scan goes straight on; a box scanned before first shows its
                        // limit and current tube count and waits for confirmation.
                        if (data.firstScan) {
                            go2ScanTube(bigPackCode, data.maxNumber, data.scannedTubesNum)
                        } else {
                            showDialog(
                                title = "提示",
                                message = "当前转运箱试管最大数量${data.maxNumber}个/箱，" +
                                            "已装入试管数量${data.scannedTubesNum}个，是否使用当前转运箱进行采样？",
                                showCancel = true,
                                onConfirmClickListener = object : ConfirmDialog.OnConfirmClickListener {
                                    override fun onConfirmClick() {
                                        go2ScanTube(bigPackCode, data.maxNumber, data.scannedTubesNum)
                                    }
                                },
                                rollbackPageNode = pageNode
                            )

                        }
                    }
                }
            } else {
                it as Result.Error
                // 8001 and 8027 get their own dialogs; any other code shows the server message, or
                // else a text with the numeric code, for example "code：9000".
                when (it.exception.code) {
                    8001 -> {
                        showDialog(
                            title = "提示",
                            message = it.exception.message
                                ?: "当前转运大包码已被其他账号扫描，不同账户无法扫描同一转运大包码！",
                            showCancel = false,
                            rollbackPageNode = pageNode,
                            playALert = true
                        )
                    }
                    8027 -> {
                        //大包码格式错误
                        showBigPackFormatErrorDialog(it.exception.message)
                    }
                    else -> {
                        showDialog(
                            title = "提示",
                            message = it.exception.message ?: "大包码扫码失败，code：${it.exception.code}",
                            showCancel = false,
                            rollbackPageNode = pageNode,
                            playALert = true
                        )
                    }
                }
            }
        }
    }

    /**
     * Clearing needStopScan first keeps onDestroyView from stopping the scanner that the tube scan
     * screen goes on to use. maxAmount, the code, and the box's limit and scanned count from the
     * reply are forwarded as navigation arguments.
     */
    fun go2ScanTube(bigPackCode: String, maxNumber: Int, scannedTubesNum: Int) {
        MyToast.show("大包码扫描成功！")
        needStopScan = false
        findNavController().safeNavigate(
            R.id.big_pack_scan,
            BigPackScanFragmentDirections.actionBigPackToScan(
                maxAmount,
                bigPackCode,
                maxNumber,
                scannedTubesNum
            )
        )
    }

    /**
     * The scanner is stopped only when maxAmount is non-zero and the view is leaving by a route
     * other than go2ScanTube.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pageNode.clearAll()
        if (maxAmount != 0) {
            if (needStopScan) {
                NatPortableApp.natPortableApp.stopScanner()
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }
    }

    /**
     * While an alert dialog is showing, a non-empty scan result only replays the alert sound, and
     * the code itself is not processed.
     */
    override fun onResult(code: String, type: String) {
        if (code.isNotEmpty() && dialog.show && dialog.playAlert) {
            Logger.i("show Alert dialog ,do not process result! ")
            AudioPlayManager.getInstance(context).playAlert()
        }
    }

    private fun notifyIndex() {

    }


}
