/*
 * A camera scan screen for a person's code that returns the scanned string to the caller as
 * EXTRA_SCAN_RESULT with RESULT_OK. processScanResult does this at once for any data. observe maps
 * error codes from TubeCodeScanViewModel to dialogs whose confirm restarts camera decoding. A
 * non-empty tube result from the view model ends the screen the same way.
 */
package com.selritec.nat.portable.scan.camera

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.selritec.nat.portable.repository.SAMPLING_LOCATION_NOT_EXIST
import com.selritec.nat.portable.scan.camera.viewmodel.SCAN_CODE_INVALID_SCAN
import com.selritec.nat.portable.scan.camera.viewmodel.SCAN_CODE_TUBE_LOCAL_EXIST
import com.selritec.nat.portable.scan.camera.viewmodel.SCAN_CODE_TUBE_NOT_EXIST
import com.selritec.nat.portable.scan.camera.viewmodel.SCAN_CODE_TUBE_REMOTE_EXIST
import com.selritec.nat.portable.scan.camera.viewmodel.SCAN_CODE_USER_ALREADY_SCAN
import com.selritec.nat.portable.scan.camera.viewmodel.TubeCodeScanViewModel
import com.selritec.nat.portable.widget.ConfirmDialog

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PersonCodeScanActivity : Hilt_PersonCodeScanActivity() {

    /**
     * Scoped to this activity through viewModels(); the Hilt entry point annotation and generated
     * superclass supply its dependencies.
     */
    private val viewModel: TubeCodeScanViewModel by viewModels()

    /**
     * The code read goes back to the scan screen, which checks the person against its open tube
     * (this screen's view model has no tube of its own).
     */
    override fun processScanResult(data: String): Boolean {
        onSucess(data)
        return true
    }

    /**
     * Shared by every error dialog below; if captureHelper is null, confirming does nothing.
     */
    var onConfirmClickListener: ConfirmDialog.OnConfirmClickListener = object : ConfirmDialog.OnConfirmClickListener{
        override fun onConfirmClick() {
            captureHelper?.restartPreviewAndDecode()
        }
    }

    private fun observe() {
        viewModel.scanErrorLiveData.observe(this, Observer {
            // Any open dialog is closed before the next one is shown, so at most one error dialog
            // is open.
            dismissDialog()
            when(it){
                // it!! cannot throw here, because a null value matches no branch of this when, and
                // only the dismiss above runs.
                SCAN_CODE_TUBE_LOCAL_EXIST->{
                    onError(it!!)
                }
                SCAN_CODE_TUBE_REMOTE_EXIST ->{
                    onError(it!!)
                }
                SAMPLING_LOCATION_NOT_EXIST ->{
                    showDialog("无效码", "采样点不存在，请更换采样点再关联",
                            onConfirmClickListener = onConfirmClickListener, rollbackPageNode = pageNode,
                            showCancel = true)
                }
                SCAN_CODE_USER_ALREADY_SCAN ->{
                    showDialog("无效码", "该人员已采样",
                        onConfirmClickListener = onConfirmClickListener, rollbackPageNode = pageNode,
                        positiveText = "重新扫描", showCancel = true)
                }
                SCAN_CODE_INVALID_SCAN->{
                    // The same error code gets different text: with no scanTube it asks for the
                    // tube code to be rescanned, otherwise for the person's QR code.
                    if(viewModel.scanTube == null) {
                        showDialog("无效码", "试管码无效，请重新扫描",
                            onConfirmClickListener = onConfirmClickListener, rollbackPageNode = pageNode,
                            positiveText = "重新扫描", showCancel = true)
                    }else{
                        showDialog("无效码", "请扫描正确的个人信息二维码",
                                onConfirmClickListener = onConfirmClickListener, rollbackPageNode = pageNode,
                                positiveText = "重新扫描", showCancel = true)
                    }
                }
                // This dialog passes no showCancel, so it uses the dialog's default for the cancel
                // button.
                SCAN_CODE_TUBE_NOT_EXIST->{
                    showDialog("无效码", "请先扫描试管码",
                        onConfirmClickListener = onConfirmClickListener, rollbackPageNode = pageNode,
                        positiveText = "重新扫描")
                }
            }
        })

        viewModel.tubeScanResultLiveData.observe(this, Observer {
            // A null or empty result is ignored, and the screen stays open.
            if(!it.isNullOrEmpty()) onSucess(it)
        })
    }

    fun onSucess(code: String){
        // Callers read the code from this extra when the result is RESULT_OK.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SCAN_RESULT, code))
        finish()
    }
    fun onError(code: Int){

    }
}
