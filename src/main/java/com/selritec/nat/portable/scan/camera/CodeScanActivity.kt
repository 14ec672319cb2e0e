/*
 * Camera scan screen that returns a scanned code to its caller through the activity result. The
 * intent's scan type picks the path. In decrypt mode, a code that decrypts to a non-empty value is
 * returned at once. Otherwise the code is held in scanResult, and a confirm dialog posted through
 * the main-thread handler lets the user accept it or rescan. The same handler restarts decoding
 * after a delay when a code is rejected or a rescan is asked for. Key events follow whichever
 * PageNode the lifecycle observer holds, and a local relogin broadcast closes the screen.
 */
package com.selritec.nat.portable.scan.camera

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.king.zxing.CaptureActivity
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.keyevent.KeyEventDispatcher
import com.selritec.nat.portable.keyevent.KeyEventLifecycleObserver
import com.selritec.nat.portable.keyevent.PageNode
import com.selritec.nat.portable.widget.ConfirmDialog
import com.selritec.nat.portable.widget.DialogView

open class CodeScanActivity : CaptureActivity(), Handler.Callback {

    var reloginReceiver: ReloginReceiver? = null
    /**
     * Code awaiting confirmation. While it is non-null, the confirm dialog is shown again each
     * time the screen returns to the foreground; rescan clears it.
     */
    private var scanResult: String? = null
    private val MESSAGE_RESTART_SCAN = 100
    private val MESSAGE_SHOW_CONFIRM_DIALOG = 101
    /**
     * Stays SCAN_TYPE_DEFAULT when the intent carries no EXTRA_SCAN_TYPE. Any value other than
     * SCAN_TYPE_DECRYPT, SCAN_TYPE_BIG_PACK included, takes the default confirm-dialog path in
     * processScanResult.
     */
    protected var type = SCAN_TYPE_DEFAULT
    protected val dialog by lazy {
        DialogView.Builder().build(this)
    }
    protected val pageNode by lazy {
        PageNode(this)
    }
    /**
     * Holds the PageNode that receives key events. showDialog swaps it, and the dialog's onDismiss
     * swaps it back to this screen's node.
     */
    private val observer = KeyEventLifecycleObserver(pageNode)
    private val handler = Handler(Looper.getMainLooper(), this)

    companion object {
        const val EXTRA_SCAN_TYPE = "EXTRA_SCAN_TYPE"

        /**
         * 扫码获取试管码
         */
        const val SCAN_TYPE_DEFAULT = "SCAN_TYPE_DEFAULT"

        /**
         * 扫码获取加密信息，能解密时返回原始扫码内容
         */
        const val SCAN_TYPE_DECRYPT = "SCAN_TYPE_DECRYPT"

        /**
         * 大包装试管码数据请求传值方式
         */
        const val SCAN_TYPE_BIG_PACK = "SCAN_TYPE_BIG_PACK"

        /**
         * 扫描码的类型
         */
        const val EXTRA_SCAN_CODE_TYPE = "EXTRA_SCAN_CODE_TYPE"

        /**
         * 正常的试管码
         */
        const val SCAN_TYPE_CORRECT = 0

        /**
         * 二维码错误
         */
        const val SCAN_TYPE_QRCODE_ERROR = 1

        /**
         * 条形码错误
         */
        const val SCAN_TYPE_BARCODE_ERROR = 2

        /**
         * 扫码返回值
         */
        const val EXTRA_SCAN_RESULT = "EXTRA_SCAN_RESULT"

        /**
         * 扫描结果上传的类型
         */
        const val EXTRA_SCAN_REPORT_TYPE = "EXTRA_SCAN_REPORT_TYPE"

        /**
         * 扫描说明异常
         */
        const val EXTRA_SCAN_ERROR_CODE = "EXTRA_SCAN_ERROR_CODE"

    }

    override fun getLayoutId(): Int = R.layout.activity_code_scan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(observer)
        captureHelper?.supportVerticalCode(true)
        initIntent(intent)

        // Only the default type asks for a tube code; the decrypt and big-pack types both show the
        // personal-information prompt.
        if (type == SCAN_TYPE_DEFAULT) {
            findViewById<TextView>(R.id.notice).text = "请扫描试管码"
        } else {
            findViewById<TextView>(R.id.notice).text = "请扫描个人信息码"
        }
    }

    private fun initIntent(intent: Intent) {
        intent.getStringExtra(EXTRA_SCAN_TYPE)?.let {
            this.type = it
        }
    }

    override fun initUI() {
        super.initUI()
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            finish()
        }
        pageNode.backView = findViewById<AppCompatImageView>(R.id.back)
    }

    /**
     * The device's keys go to the registered PageNode: the confirm dialog's while it is open, else
     * this screen's, whose back view closes it. Back is not passed on, so it does not close the
     * screen behind an open dialog too.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        KeyEventDispatcher.inputKeyEvent(keyCode)
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    override fun onResultCallback(result: String?): Boolean {
        // A null result does nothing, and true is returned for every input. When processScanResult
        // rejects a code, any pending restart is dropped before a new one is queued, so repeated
        // bad scans within one second leave a single restart.
        result?.let {
            if (!processScanResult(it)) {
                captureHelper?.let {

                    handler.removeMessages(MESSAGE_RESTART_SCAN)
                    //1秒后再扫描
                    handler.sendEmptyMessageDelayed(MESSAGE_RESTART_SCAN, 1000L)
                }
            }
        }
        return true
    }

    /**
     * Returns false only when decrypt mode rejects the code. True means the code was either
     * returned to the caller or is waiting on the confirm dialog.
     */
    open fun processScanResult(data: String): Boolean {
        if (type == SCAN_TYPE_DECRYPT) {
            // A code is accepted when decrypting it with the fixed key gives a non-empty value.
            // The raw scanned text, not the decrypted value, is what goes back to the caller.
            if (AESUtils.decrypt(data, "<AES_KEY>").isNullOrEmpty()) {
                MyToast.show("请扫描正确的个人信息二维码")
                return false
            }

            var resultIntent = Intent().apply {
                putExtra(EXTRA_SCAN_RESULT, data)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        } else {
            scanResult = data
            // The dialog itself is built in handleMessage; this posts the request to the main
            // looper.
            handler.sendEmptyMessage(MESSAGE_SHOW_CONFIRM_DIALOG)
        }
        return true
    }


    override fun onStart() {
        super.onStart()
        if (scanResult != null) {

            //onStop 时对话框已关闭，回到前台后重新显示
            handler.sendEmptyMessage(MESSAGE_SHOW_CONFIRM_DIALOG)
        }
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so the receiver spans the whole life of the
        // screen.
        registerReloginReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReloginReceiver()
        // Drops any pending restart or dialog message so none of them runs after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Only closes the screen. No result is set, so the caller gets the default cancelled result.
     */
    private fun goToLogin() {
        finish()
    }

    fun registerReloginReceiver() {
        // The null check keeps a second call from registering another receiver. Unregistering
        // resets the field, so registration can happen again.
        if (reloginReceiver == null) {
            val loginFilter = IntentFilter()
            loginFilter.addAction(DeviceUtils.RELOGIN_ACTION)
            reloginReceiver = ReloginReceiver()
            val manager: LocalBroadcastManager = LocalBroadcastManager.getInstance(this)
            manager.registerReceiver(reloginReceiver!!, loginFilter)
        }
    }

    fun unregisterReloginReceiver() {
        reloginReceiver?.let {
            val manager: LocalBroadcastManager = LocalBroadcastManager.getInstance(this)
            manager.unregisterReceiver(it)
            reloginReceiver = null
        }
    }

    inner class ReloginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(DeviceUtils.RELOGIN_ACTION, intent.action)) {
                goToLogin()
            }
        }
    }

    /**
     * Fills the single lazily built dialog and shows it with a fixed title colour. The overload
     * below takes the colour as an argument and is otherwise the same. Because one dialog instance
     * is reused, each call replaces the callbacks set by the previous call.
     */
    protected fun showDialog(
        title: String, message: String,
        showCancel: Boolean = false,
        onConfirmClickListener: ConfirmDialog.OnConfirmClickListener? = null,
        rollbackPageNode: PageNode,
        cancelFirst: Boolean = false,
        positiveText: String = "确定",
        negativeText: String = "取消",
        onClickListener: ConfirmDialog.OnCustomClickListener? = null,
        playALert: Boolean = false
    ) {
        dialog.apply {
            this.title = title
            titleColor = Color.parseColor("#99000000")
            this.message = message
            this.showCancel = showCancel
            onPositive = {
                onConfirmClickListener?.onConfirmClick()
            }
            this.rollbackPageNode = rollbackPageNode
            this.positiveText = positiveText
            this.negativeText = negativeText
            onDismiss = {
                observer.pageNode = this@CodeScanActivity.pageNode
            }
            // Points key events at the node this name resolves to inside the apply block while the
            // dialog is open; onDismiss restores the screen's own node.
            observer.pageNode = pageNode
            onNegative = {
                onClickListener?.onClick()
            }

            playAlert = playALert
            // The click callbacks only forward to the listeners passed in. Closing the screen or
            // restarting the scan is therefore left to those listeners.
            show(cancelFirst)
        }
    }

    protected fun showDialog(
        title: String, titleColor: Int, message: String,
        showCancel: Boolean = false,
        onConfirmClickListener: ConfirmDialog.OnConfirmClickListener? = null,
        rollbackPageNode: PageNode,
        cancelFirst: Boolean = false,
        positiveText: String = "确定",
        negativeText: String = "取消",
        onClickListener: ConfirmDialog.OnCustomClickListener? = null,
        playALert: Boolean = false
    ) {
        dialog.apply {
            this.title = title
            this.titleColor = titleColor
            this.message = message
            this.showCancel = showCancel
            onPositive = {
                onConfirmClickListener?.onConfirmClick()
            }
            this.rollbackPageNode = rollbackPageNode
            this.positiveText = positiveText
            this.negativeText = negativeText
            onDismiss = {
                observer.pageNode = this@CodeScanActivity.pageNode
            }
            observer.pageNode = pageNode
            onNegative = {
                onClickListener?.onClick()
            }

            playAlert = playALert
            show(cancelFirst)
        }
    }

    protected fun dismissDialog() {
        //关闭对话框并注销其页面节点
        dialog.apply {
            dismiss()
            unregisterPageNode()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart: the dialog is closed on stop and, if scanResult is still set, shown
        // again on start.
        dismissDialog()
    }

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            MESSAGE_RESTART_SCAN -> {
                // Resumes camera decoding after a rejected code or a rescan request; nothing
                // happens when captureHelper is null.
                captureHelper?.restartPreviewAndDecode()
                return true
            }
            MESSAGE_SHOW_CONFIRM_DIALOG -> {
                // Example: in default mode a scanned code is shown for confirmation. Confirm
                // returns it as EXTRA_SCAN_RESULT with RESULT_OK and closes the screen. Rescan
                // clears scanResult and restarts decoding after 500 ms.
                showDialog(
                    "请确认",
                    "试管码为$scanResult",
                    true,
                    object : ConfirmDialog.OnConfirmClickListener {
                        override fun onConfirmClick() {
                            Intent().apply {
                                putExtra(EXTRA_SCAN_RESULT, scanResult)
                                setResult(Activity.RESULT_OK, this)
                                finish()
                            }
                        }

                    }, pageNode,
                    positiveText = "确认",
                    negativeText = "重新扫描",
                    onClickListener = object : ConfirmDialog.OnCustomClickListener {
                        override fun onClick() {
                            // Cleared first so a later onStart does not reopen the dialog for the
                            // discarded code.
                            scanResult = null
                            handler.removeMessages(MESSAGE_RESTART_SCAN)
                            // Any earlier restart still pending is removed first, so only this one
                            // runs.
                            handler.sendEmptyMessageDelayed(MESSAGE_RESTART_SCAN, 500L)
                        }
                    })
            }
        }
        return false
    }
}
