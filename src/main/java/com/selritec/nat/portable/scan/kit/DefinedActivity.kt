/*
 * A camera scan screen that places a scan-kit RemoteView inside a centred square viewfinder and
 * decodes QR, PDF417 and Code128 symbols. Each decoded value passes a time and repeat filter in
 * the result callback before processScanResult handles it. For the decrypt scan type the value
 * goes straight back to the caller. For other types it is kept in scanResult and a Handler message
 * opens a confirm dialog that either returns it or resumes scanning. The activity forwards each
 * lifecycle call to the RemoteView, and reportExpMsg stores an error record locally and uploads
 * it.
 */
package com.selritec.nat.portable.scan.kit

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.huawei.hms.hmsscankit.OnLightVisibleCallBack
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.exception.log.ExpMsg
import com.selritec.nat.common.exception.log.repo.ExpMsgLocalDataSource
import com.selritec.nat.common.exception.log.repo.ExpMsgRepository
import com.selritec.nat.common.exception.log.repo.ExpMsgViewModel
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.PortableBaseActivity
import com.selritec.nat.portable.R
import com.selritec.nat.portable.keyevent.KeyEventDispatcher
import com.selritec.nat.portable.keyevent.KeyEventLifecycleObserver
import com.selritec.nat.portable.repository.network.InspectionExpMsgRemoteDS
import com.selritec.nat.portable.widget.ConfirmDialog

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Open so subclasses can override processScanResult and call reportExpMsg; as the
 * Handler.Callback, it is the handler's message target.
 */
open class DefinedActivity : PortableBaseActivity(), Handler.Callback {
    companion object {
        private const val TAG = "DefinedActivity"

        const val SCAN_RESULT = "scanResult"

        /**
         * The request code for starting a scan using Default View mode.
         */
        const val REQUEST_CODE_SCAN_ONE = 0X01

        /**
         * The request code for starting a scan using Multiple mode.
         */
        const val REQUEST_CODE_SCAN_MULTI = 0X11

        /**
         * The request code for starting a scan using Defined View mode.
         */
        const val REQUEST_CODE_DEFINE = 0X111
        const val RESULT = "SCAN_RESULT"

        /**
         * Handled only by returning true in handleMessage; nothing in this class sends it.
         */
        private const val MESSAGE_RESTART_SCAN = 100
        private const val MESSAGE_SHOW_CONFIRM_DIALOG = 101

        const val DECODE = 1
        const val GENERATE = 2
        const val DECODE_MODE = "decode_mode"

        /**
         * The request code for restarting scanning using the camera.
         */
        const val CAMERA_REQ_CODE = 111

        /**
         * The request code for decoding images.
         */
        const val DEFINED_CODE = 222

        /**
         * The request code for decoding images.
         */
        const val BITMAP_CODE = 333

        /**
         * The request code for generating images.
         */
        const val GENERATE_CODE = 666

        /**
         * The request code for decoding a symbol in synchronous multi-image mode.
         */
        const val MULTIPROCESSOR_SYN_CODE = 444

        /**
         * The request code for decoding a symbol in asynchronous multi-image mode.
         */
        const val MULTIPROCESSOR_ASYN_CODE = 555
    }

    /**
     * Protected so subclasses can read and set it; this class does neither.
     */
    protected var hasReported = false

    /**
     * Viewfinder side in dp, scaled by screen density in onCreate; at density 2.0 it becomes 480
     * px.
     */
    val SCAN_FRAME_SIZE = 240

    /**
     * RemoteView
     */
    private var remoteView: RemoteView? = null

    /**
     * Last value seen by the repeat filter in the result callback, and the time it was first seen.
     */
    private var mLastCode: String? = null
    private var mLastCodeTime: Long = 0

    /**
     * Back.
     */
    private var backBtn: ImageView? = null

    /**
     * Flashlight.
     */
    private var flushBtn: ImageView? = null

    /**
     * Picture scan.
     */
    private var imgBtn: ImageView? = null

    private var frameLayout: FrameLayout? = null

    /**
     * Index 0 is shown after the light is switched on and index 1 after it is switched off (see
     * setFlashOperation).
     */
    private val img = intArrayOf(R.drawable.flashlight_on, R.drawable.flashlight_off)
    var mScreenWidth = 0
    var mScreenHeight = 0

    /**
     * Value waiting for confirmation; while it is non-empty, onStart reopens the confirm dialog.
     */
    private var scanResult: String? = null
    /**
     * Replaced by the EXTRA_SCAN_TYPE extra when that extra is non-empty; it picks the prompt text
     * and the path taken in processScanResult.
     */
    private var type: String = "SCAN_TYPE_DEFAULT"

    private var notice: TextView? = null

    /**
     * Bound to the looper of the thread that constructs the activity, so dialog messages run there
     * through handleMessage.
     */
    private val handler = Handler(Looper.myLooper(), this)

    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Lazy, so ViewModelProvider is only reached once the activity exists; viewModel.init in
     * onCreate must run before reportExpMsg uses it.
     */
    private val viewModel: ExpMsgViewModel by lazy {
        ViewModelProvider(this).get(ExpMsgViewModel::class.java)
    }

    private var observer: KeyEventLifecycleObserver? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_defined)

        val localDataSource = ExpMsgLocalDataSource(this)
        val repository = ExpMsgRepository(
            localDataSource,
            InspectionExpMsgRemoteDS()
        )
        // The repository pairs a local store with a remote source, and reportExpMsg writes through
        // both.
        viewModel.init(repository)

        // Bind the camera preview screen.
        frameLayout = findViewById(R.id.rim)
        notice = findViewById(com.selritec.nat.aggregation.R.id.notice)

        // Throws if the base class has not set pageNode by this point.
        observer = KeyEventLifecycleObserver(pageNode!!)

        // Obtain the screen density to calculate the viewfinder's rectangle.
        val dm = resources.displayMetrics
        val density = dm.density
        // Obtain the screen resolution to calculate the viewfinder's rectangle.
        mScreenWidth = resources.displayMetrics.widthPixels
        // Example: a 1080x1920 screen at density 3 gives a 720 px frame and a rect of left 180,
        // right 900, top 600, bottom 1320.
        mScreenHeight = resources.displayMetrics.heightPixels

        // Set the size of the viewfinder.
        val scanFrameSize = (SCAN_FRAME_SIZE * density).toInt()

        val rect = Rect()
        // 设置扫码框的宽度和高度。
        rect.left = mScreenWidth / 2 - scanFrameSize / 2
        rect.right = mScreenWidth / 2 + scanFrameSize / 2
        rect.top = mScreenHeight / 2 - scanFrameSize / 2
        rect.bottom = mScreenHeight / 2 + scanFrameSize / 2


        // 初始化RemoteView,并复写生命周期。
        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect)
            .setFormat(HmsScan.QRCODE_SCAN_TYPE, HmsScan.PDF417_SCAN_TYPE, HmsScan.CODE128_SCAN_TYPE)
            .build()

        // Lights on or off.
        flushBtn = findViewById(R.id.flush_btn)
        // Only ever shows the flash button; a false visibility leaves it as it is.
        remoteView?.setOnLightVisibleCallback(object : OnLightVisibleCallBack {
            override fun onVisibleChanged(visible: Boolean) {
                if (visible) {
                    flushBtn?.visibility = View.VISIBLE
                }
            }
        })

        remoteView?.setOnResultCallback(object : OnResultCallback {
            override fun onResult(result: Array<HmsScan?>?) {
                // Requires a non-empty first element; any further elements in the array are
                // ignored.
                if (result != null && result.size > 0 && result[0] != null && !TextUtils.isEmpty(result[0]!!.getOriginalValue())) {
                    // 接收处理HmsScan信息
                    var scanResult = result[0]!!.getOriginalValue()
                    var scanType = result[0]!!.getScanType()
                    Logger.d("onResult type: ${scanType}")
                    Logger.d("onResult result: ${scanResult}")
                    Logger.d("onResult mLastCode: ${mLastCode}")

                    // Reads within 1500 ms of mLastCodeTime are dropped. That time only changes
                    // when a new value arrives, so a value first seen at t=0 is only accepted if
                    // it is read again at t=1500 or later.
                    if (System.currentTimeMillis() - mLastCodeTime < 1500) {
                        return
                    }

                    // 同一码需连续识别两次才处理
                    if (!scanResult.equals(mLastCode)) {
                        mLastCode = scanResult
                        mLastCodeTime = System.currentTimeMillis()
                        Logger.d("onResult result != lastcode, return ")
                        return
                    }
                    // Clearing forces the next acceptance to start a fresh pair; since empty
                    // values are rejected above, no read can match the empty string.
                    mLastCode = ""

                    Logger.d("get resultValue $scanResult")

                    // A false return ends the callback; the base implementation always returns
                    // true.
                    val handle = processScanResult(scanResult, scanType)
                    if (!handle) {
                        Logger.d("process result suc ")
                        return
                    }

                }
                else {
                    Logger.d("onResult is null ")
                }
            }

        })
        // Forwards onCreate with the saved state; the later lifecycle overrides forward the rest,
        // and each uses remoteView!! on the view built here.
        remoteView?.onCreate(savedInstanceState)

        // Add a View, i.e. the camera viewfinder, to the View layout.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        frameLayout?.addView(remoteView, params)

        setBackOperation()
        setPictureScanOperation()
        // setFlashOperation dereferences flushBtn with !!, so it relies on the lookup made before
        // the light callback was set.
        setFlashOperation()

        val intent = getIntent()
        // Must run before the branch below, which reads type.
        initIntent(intent)

        // The default and big-pack types have their own prompts; every other type, the decrypt
        // type included, gets the third prompt.
        if ("SCAN_TYPE_DEFAULT" == type) {
            notice?.setText("请扫描试管码")
        }
        else if ("SCAN_TYPE_BIG_PACK" == type) {
            notice?.setText("请扫描转运大包码")
        }
        else {
            notice?.setText("请扫描个人信息码")
        }

        // Paired with unregisterReloginReceiver in onDestroy.
        registerReloginReceiver()
    }

    /**
     * A missing or empty extra keeps the default type.
     */
    private fun initIntent(intent: Intent) {
        val result = intent.getStringExtra("EXTRA_SCAN_TYPE")
        if (!TextUtils.isEmpty(result)) {
            type = result!!
        }
    }

    /**
     * Returns the value to the caller at once for the decrypt type. Otherwise it stores the value,
     * pauses scanning and posts a dialog message whose arg1 carries the code type.
     */
    protected open fun processScanResult(data: String, codeType: Int) : Boolean {
        // 在onResult中接收并处理扫描结果。
        Logger.d("processScanResult =================$data")

        if ("SCAN_TYPE_DECRYPT" == type) {
            val intent = Intent()
            intent.putExtra("EXTRA_SCAN_RESULT", data)
            intent.putExtra("EXTRA_SCAN_CODE_TYPE", codeType)

            // 设置扫码返回值为RESULT_OK
            setResult(Activity.RESULT_OK, intent)
            finish()

            Logger.d("handle suc =================== finish activity")
        }
        else {

            // Stored so the dialog, and onStart after the screen returns, can read it.
            this.scanResult = data

            // 暂停连续扫描，直至调用resumeContinuouslyScan()方法。
            remoteView!!.pauseContinuouslyScan()

            // Posted through the handler, not shown directly, so the dialog opens from
            // handleMessage on the handler's looper.
            val message = Message.obtain()
            message.what = MESSAGE_SHOW_CONFIRM_DIALOG
            message.arg1 = codeType
            handler.sendMessage(message)
        }

        return true
    }

    /**
     * Bind the picture scan button.
     */
    private fun setPictureScanOperation() {
        // Only looks the view up; no click listener is attached here.
        imgBtn = findViewById(R.id.img_btn)
    }

    private fun setFlashOperation() {
        // getLightStatus true means the light is on. The click switches it and then shows the icon
        // for the new state.
        flushBtn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (remoteView!!.getLightStatus()) {
                    remoteView!!.switchLight()
                    flushBtn!!.setImageResource(img[1])
                } else {
                    remoteView!!.switchLight()
                    flushBtn!!.setImageResource(img[0])
                }
            }
        })
    }

    private fun setBackOperation() {
        // Bind the back parameter.
        backBtn = findViewById(R.id.back_img)

        if (backBtn != null) {
            backBtn!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                }
            })
        }
        // Assigned even when the back view is missing, in which case backView is null.
        pageNode.backView = backBtn
    }

    /**
     * The device's keys go to the registered PageNode: the confirm dialog's while it is open, else
     * this screen's, whose back view closes it. Back is not passed on, so it does not close the
     * screen behind an open dialog too.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        KeyEventDispatcher.inputKeyEvent(keyCode)
        // Back is always reported as consumed; other keys fall through to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        remoteView!!.onStart()
        if (!TextUtils.isEmpty(scanResult)) {
            // An empty message carries arg1 0, so a result confirmed from this dialog reports code
            // type 0.
            handler.sendEmptyMessage(MESSAGE_SHOW_CONFIRM_DIALOG)
        }
    }

    override fun onResume() {
        super.onResume()
        remoteView!!.onResume()

    }

    override fun onPause() {
        super.onPause()
        remoteView!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView!!.onDestroy()
        // The relogin receiver is unregistered after RemoteView has been destroyed.
        unregisterReloginReceiver()
    }

    override fun onStop() {
        super.onStop()
        remoteView!!.onStop()
    }

    override fun handleMessage(msg: Message): Boolean {
        when(msg.what) {
            MESSAGE_RESTART_SCAN -> {
                return true
            }
            MESSAGE_SHOW_CONFIRM_DIALOG -> {
                // Pauses again because the onStart path reaches here without going through
                // processScanResult.
                remoteView!!.pauseContinuouslyScan()

                val scanType = msg.arg1

                val message = java.lang.String.format("试管码为%s", scanResult)
                showDialog("请确认", message, true,
                    "确认",  object : ConfirmDialog.OnConfirmClickListener {
                        override fun onConfirmClick() {
                            val intent = Intent()
                            intent.putExtra("EXTRA_SCAN_RESULT", scanResult)
                            intent.putExtra("EXTRA_SCAN_CODE_TYPE", scanType)

                            // 设置扫码返回值为RESULT_OK
                            setResult(Activity.RESULT_OK, intent)
                            // Confirming returns the stored value and the type from arg1, then
                            // closes the screen.
                            finish()
                        }

                    },
                    "重新扫描", object : ConfirmDialog.OnNegativeClickListener {
                        override fun onNegative() {
                            // Clearing prevents onStart from reopening the dialog before the next
                            // accepted scan.
                            scanResult = null
                            remoteView!!.resumeContinuouslyScan()
                        }
                    }, pageNode, false)

                return true
            }
            else -> {
                return false
            }
        }
    }


    /**
     * Builds a record with device type 0, the device id and the current time formatted by sdf,
     * then inserts it locally before uploading it.
     */
    protected fun reportExpMsg(errorCode: String, errorMsg: String) {
        Logger.d("reportExpMsg ${errorCode}, ${errorMsg}")
        val expMsg = ExpMsg()
        expMsg.setErrorCode(errorCode)
        expMsg.setErrorMsg(errorMsg)
        expMsg.setDeviceType(0)
        expMsg.setDeviceCode(DeviceUtils.getDeviceId())
        expMsg.setLogTime(sdf.format(Date()))

        viewModel.insertExpMsg(expMsg)
        val result = viewModel.uploadExpMsg(expMsg)
        // A null upload result means nothing is observed. Otherwise the outcome is logged while
        // this activity's lifecycle is active, and any non-success is cast to Result.Error to read
        // its code and message.
        result?.observe(this, Observer { result ->
            if (result.succeeded) {
                Logger.d("uploadExpMsg suc")
            }
            else {
                Logger.e(" get result error: " + (result as Result.Error).exception.code + ", msg: " + result.exception.message)
            }
        })
    }
}
