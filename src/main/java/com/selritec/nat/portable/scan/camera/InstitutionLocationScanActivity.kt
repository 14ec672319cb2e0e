/*
 * A camera scan screen that takes an encrypted sampling-point QR code, decrypts it and splits it
 * on "&". A valid result fills the four public fields and shows a confirm dialog; confirming
 * returns them as RESULT_OK extras and finishes the screen. A wrong code shows a toast, and the
 * mismatch is reported depending on whether the scan was a QR code.
 */
package com.selritec.nat.portable.scan.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.huawei.hms.ml.scan.HmsScan
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.scan.kit.DefinedActivity
import com.selritec.nat.portable.widget.ConfirmDialog

/**
 * 绑定的采样点二维码
 */
class InstitutionLocationScanActivity : DefinedActivity() {

    /**
     * These stay "" until a valid code is scanned; areaCode can remain "" because the fourth token
     * is optional.
     */
    var instId: String = ""
    var samId: String = ""
    var samplingName: String = ""
    var areaCode: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.notice).text = "扫描采样点二维码"
    }

    override fun processScanResult(data: String, codeType: Int): Boolean {
        // A null result from decrypt is sent to the run branch below, which treats it as
        // unreadable input.
        val result = AESUtils.decrypt(data, "AES_KEY_HERE_16B")
        Logger.d("decrypt $result")
        result?.let {
            // "a&b&c" gives three tokens and leaves areaCode ""; "a&b&c&d&e" fills all four fields
            // and ignores "e".
            val tokens = it.split("&")
            return if (tokens.size >= 3) {
                // 采样点二维码格式为:instId&samId&samplingName[&areaCode]
                dismissDialog()
                instId = tokens[0]
                samId = tokens[1]
                samplingName = tokens[2]
                if (tokens.size > 3) {
                    areaCode = tokens[3]
                }
                Logger.i("new  sampling point: $samplingName,samId:$samId,instId:$instId")
                onSucess()
                true
            } else {
                MyToast.show("请扫描正确的采样点码")
                // A QR code that decrypts but has fewer than three tokens is reported under
                // 100002; other code types only get the toast.
                if (HmsScan.QRCODE_SCAN_TYPE == codeType) {
                    Logger.e("sacn code abnormal, report it")
                    reportExpMsg("100002", "扫描采样点码异常, 扫描了错误的二维码: $data")
                }
                false
            }
        } ?: run {
            MyToast.show("请扫描正确的采样点码")
            // Here the report goes the other way: a failed decrypt is reported under 100001 only
            // when the code was not a QR code.
            if (HmsScan.QRCODE_SCAN_TYPE != codeType) {
                Logger.e("sacn code type error, report it")
                reportExpMsg("100001", "扫描采样点码异常, 非二维码: $data")
            }
            return false
        }
    }


    /**
     * Called only after the four fields are set; the confirm listener reads them when it is
     * clicked, not when the dialog is built.
     */
    fun onSucess() {

        showDialog("已关联", samplingName, true,
                "下一步", object : ConfirmDialog.OnConfirmClickListener {
            override fun onConfirmClick() {
                val intent = Intent().apply {
                    putExtra("instId", instId)
                    putExtra("samId", samId)
                    putExtra("samplingName", samplingName)
                    putExtra("areaCode", areaCode)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }, "更换采样点", object : ConfirmDialog.OnNegativeClickListener {
            // Empty body, so this button neither sets a result nor finishes the screen.
            override fun onNegative() {
            }
        }, pageNode,
                false)
    }
}
