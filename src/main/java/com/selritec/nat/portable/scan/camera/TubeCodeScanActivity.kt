/*
 * Passes each decoded camera string to the view model as a tube code and reacts to the two
 * LiveData streams the view model exposes. A tube code that passes the checks, or one the view
 * model reports as already known locally or on the server, goes back to the caller under
 * EXTRA_SCAN_RESULT with RESULT_OK, and the activity then finishes. Other error codes show a
 * dialog whose confirm button restarts preview and decoding. observe runs in onCreate so both
 * observers are registered before the first result is processed.
 */
package com.selritec.nat.portable.scan.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.selritec.nat.portable.repository.SAMPLING_LOCATION_NOT_EXIST
import com.selritec.nat.portable.scan.camera.viewmodel.SCAN_CODE_INVALID_SCAN
import com.selritec.nat.portable.scan.camera.viewmodel.SCAN_CODE_TUBE_LOCAL_EXIST
import com.selritec.nat.portable.scan.camera.viewmodel.SCAN_CODE_TUBE_NOT_EXIST
import com.selritec.nat.portable.scan.camera.viewmodel.SCAN_CODE_TUBE_REMOTE_EXIST
import com.selritec.nat.portable.scan.camera.viewmodel.SCAN_CODE_USERS_MAX_AMOUNT
import com.selritec.nat.portable.scan.camera.viewmodel.SCAN_CODE_USER_ALREADY_SCAN
import com.selritec.nat.portable.scan.camera.viewmodel.TubeCodeScanViewModel
import com.selritec.nat.portable.widget.ConfirmDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TubeCodeScanActivity : Hilt_TubeCodeScanActivity() {
    /**
     * The view model outlives configuration changes, so scanTube and the other scan state persist
     * across recreations.
     */
    private val viewModel: TubeCodeScanViewModel by viewModels()

    // Confirming a dialog resumes scanning.
    var onConfirmClickListener: ConfirmDialog.OnConfirmClickListener =
        object : ConfirmDialog.OnConfirmClickListener {
            override fun onConfirmClick() {
                // The safe call skips the restart when captureHelper is null.
                captureHelper?.restartPreviewAndDecode()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe()
    }

    override fun processScanResult(data: String): Boolean {
        // This goes straight to the tube-code checks and never tries the person-QR decryption. The
        // limit of 10 only becomes the stored limit of a newly created tube. The outcome arrives
        // later through the observers, not through this return value.
        viewModel.processTubeCode(data, 10, this)
        return true
    }

    private fun observe() {
        viewModel.scanErrorLiveData.observe(this) {
            // Any open dialog is closed on every emission, so a new error never stacks on an old
            // dialog.
            dismissDialog()
            it?.also {
                when (it) {
                    SCAN_CODE_TUBE_LOCAL_EXIST -> onError(it)
                    SCAN_CODE_TUBE_REMOTE_EXIST -> onError(it)
                    SCAN_CODE_TUBE_NOT_EXIST -> {
                        showDialog(
                            "无效码",
                            "请先扫描试管码",
                            onConfirmClickListener = onConfirmClickListener,
                            rollbackPageNode = pageNode,
                            positiveText = "重新扫描"
                        )
                    }
                    SCAN_CODE_INVALID_SCAN -> {
                        showDialog(
                            "无效码",
                            if (viewModel.scanTube == null) "试管码无效，请重新扫描" else "请扫描正确的个人信息二维码",
                            onConfirmClickListener = onConfirmClickListener,
                            rollbackPageNode = pageNode,
                            positiveText = "重新扫描",
                            playALert = true
                        )
                    }
                    SCAN_CODE_USER_ALREADY_SCAN -> {
                        showDialog(
                            "无效码",
                            "该人员已采样",
                            onConfirmClickListener = onConfirmClickListener,
                            rollbackPageNode = pageNode,
                            positiveText = "重新扫描",
                            playALert = true
                        )
                    }
                    SCAN_CODE_USERS_MAX_AMOUNT -> {
                    }
                    // No positiveText is passed here, so the dialog uses showDialog's default
                    // button text. Codes such as 103, 104 and 6105 match no branch, so only the
                    // dismiss above runs for them.
                    SAMPLING_LOCATION_NOT_EXIST -> {
                        showDialog(
                            "无效码",
                            "采样点不存在，请更换采样点再关联",
                            onConfirmClickListener = onConfirmClickListener,
                            rollbackPageNode = pageNode,
                            playALert = true
                        )
                    }
                }
            }
        }
        viewModel.tubeScanResultLiveData.observe(this) {
            // LiveData hands its latest value to a newly registered observer, so a recreated
            // activity sharing this view model receives the accepted code again.
            if (!it.isNullOrEmpty()) {
                onSucess(it)
            }
        }
    }

    /**
     * A tube already known (101 local, 105 on the server) goes back as well: the scan screen shows
     * what it knows about it.
     */
    fun onError(code: Int) {
        // The view model sets alreadyExistTube before posting 101 or 105, so it holds this scan's
        // tube. Only the code is returned; the abnormal cause in the second slot is dropped. When
        // it is null, nothing happens.
        viewModel.alreadyExistTube?.let { onSucess(it.first) }
    }

    /**
     * The checked tube goes back to the scan screen, which takes it as it takes the other camera's.
     */
    fun onSucess(code: String) {
        // setResult must come before finish so the caller receives the code.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SCAN_RESULT, code))
        finish()
    }
}
