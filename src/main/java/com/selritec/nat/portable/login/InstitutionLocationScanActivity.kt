/*
 * Links the device to a sampling point read from a QR code, then opens InspectionActivity. A code
 * arrives by one of three routes: a scanner broadcast caught by scanResultReceiver, the Scaner
 * callback onResult, or the camera activity started by startScan. The first two decrypt and split
 * the text in processScanResult and ask for confirmation, while the camera result carries parsed
 * fields and goes straight to onNext. onNext copies the fields into LoginInfoStore and calls
 * checkSam, which validates the point on the server, records big-pack support and leaves this
 * screen.
 */
package com.selritec.nat.portable.login

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.jeremyliao.liveeventbus.LiveEventBus
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.ext.setSafeClickListener
import com.selritec.nat.common.network.natToken
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.NatPortableApp
import com.selritec.nat.portable.PortableBaseActivity
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.device.CodeScanViewModel
import com.selritec.nat.portable.inspection.InspectionActivity
import com.selritec.nat.portable.inspection.viewmodel.LogoutViewModel
import com.selritec.nat.portable.keyevent.KeyEventDispatcher
import com.selritec.nat.portable.keyevent.KeyEventLifecycleObserver
import com.selritec.nat.portable.repository.model.SamQRNameRsp
import com.selritec.nat.portable.scan.Scaner
import com.selritec.nat.portable.scan.ScanerFactory
import com.selritec.nat.portable.scan.ScanerResultCallBack
import com.selritec.nat.portable.widget.ConfirmDialog

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Intent action that scanner results are broadcast on. scanResultReceiver listens for it only
 * between onStart and onStop.
 */
private const val BARCODEPORT_RECEIVEDDATA_ACTION = "nlscan.action.SCANNER_RESULT"

@AndroidEntryPoint
class InstitutionLocationScanActivity : Hilt_InstitutionLocationScanActivity(),Handler.Callback,ScanerResultCallBack {
    /**
     * Set from the fromLogin extra. It decides whether the back control logs out or only closes
     * this screen.
     */
    var isFromLoginPage = false

    /**
     * True while the hardware scan key (240) is held. It drives the waiting state shown by
     * updateView.
     */
    var isScan: Boolean = false

    private val viewModel: CodeScanViewModel by viewModels()

    private val REQUEST_CODE_SCAN = 100
    /**
     * Fields of the point being linked. processScanResult or onActivityResult fills them, and
     * onNext copies them to LoginInfoStore.
     */
    var instId : String = ""
    var samId : String = ""
    var samplingName: String = ""
    var areaCode : String = ""

    /**
     * Main-looper handler whose callback is this activity's handleMessage.
     */
    var mHandler = Handler(Looper.getMainLooper(),this)

    var scaner: Scaner? = ScanerFactory.creat()

    private var scanResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only a broadcast whose SCAN_STATE is "ok" and whose SCAN_BARCODE1 is non-empty is
            // processed; any other broadcast is only logged.
            val result = intent.getStringExtra("SCAN_BARCODE1")
            val statusStr = intent.getStringExtra("SCAN_STATE")
            val info = "receive scan event, result: $result, status: $statusStr"
            Logger.i(info)

            if (statusStr == "ok") {
                if(!result.isNullOrEmpty()) {
                    processScanResult(result)
                    return
                }

            }

        }
    }

    /**
     * Decrypts the scanned text and expects at least three fields joined by '&': institution id,
     * sampling point id and point name, then an optional area code. For "a&b&c" the ids become a
     * and b, the name becomes c, and areaCode keeps its previous value. A null decryption, or
     * fewer than three fields, shows the scan-error dialog and changes none of the fields.
     */
    private fun processScanResult(data: String){
        val key = "AES_KEY_16_BYTES"
        val token = AESUtils.decrypt(data,key)
        Logger.d("decrypt $token")
        if (token != null) {
            val infos = token.split("&")
            if(infos.size < 3 ){
                showDialog("扫码错误", "请扫描正确的采样点码", false, null, pageNode, true)
                return
            }
            // Closes any earlier error dialog before the confirmation is shown.
            dismissDialog()
            instId = infos[0]
            samId = infos[1]
            samplingName = infos[2]
            if(infos.size >3) {
                areaCode = infos[3]
            }
            Logger.i("new  sampling point: $samplingName,samId:$samId,instId:$instId")
            // Only the confirm button has a listener, and it leads to onNext; the second button is
            // given null.
            showDialog("已关联",samplingName, true, "下一步", object :
                ConfirmDialog.OnConfirmClickListener {
                override fun onConfirmClick() {
                    onNext()
                }
            },"更换采样点",null,pageNode)
            // A successful decode ends the scanning state even while the key is still held. It
            // also drops any queued message with what 100, which handleMessage would otherwise act
            // on.
            isScan = false
            mHandler.removeMessages(100)
            updateView()
        }else{
            showDialog("扫码错误", "请扫描正确的采样点码", false, null, pageNode, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_institution_location_scan)
        // Key navigation on this screen goes through pageNode, with tvBack registered as its back
        // view.
        lifecycle.addObserver(KeyEventLifecycleObserver(pageNode))
        pageNode.backView = findViewById<View>(R.id.tvBack)
        isFromLoginPage = intent.getBooleanExtra("fromLogin",false)
        val backView = findViewById<LinearLayout>(R.id.tvBack)
        // Coming from login, leaving this screen asks to log out; otherwise it asks to confirm and
        // then only finishes this screen.
        backView.setSafeClickListener (1500L, block = {
            if (isFromLoginPage) {
                showDialog("退出账号", "确定要退出当前账号吗？", true, object :
                    ConfirmDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        logout()
                    }
                },pageNode)
            } else {
                showDialog("确认退出", "确认退出采样点扫描", true, object :
                    ConfirmDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        Logger.i("Exit the sampling point scan!")
                            finish()
                    }
                },pageNode)
            }
        })

        val samplingPointTitle = findViewById<TextView>(R.id.mainTitle)
        samplingPointTitle.text = "关联采样点"
        // The label and icon match what the back control does in each case.
        if (isFromLoginPage) {
            val tvBackText = findViewById<TextView>(R.id.tvBackText)
            tvBackText.text = "退出"
            val tvBackIcon = findViewById<ImageView>(R.id.tvBackIcon)
            tvBackIcon.setImageResource(R.drawable.exit)
        } else {
            val tvBackText = findViewById<TextView>(R.id.tvBackText)
            tvBackText.text = "返回"
            val tvBackIcon = findViewById<ImageView>(R.id.tvBackIcon)
            tvBackIcon.setImageResource(R.drawable.back)
        }

        val btnScan = findViewById<TextView>(R.id.btnScan)
        btnScan.setOnClickListener {
            startScan()
        }

      // The loading state of LogoutViewModel drives the loading dialog.
      logoutViewModel.loading.observe(this) { loading ->
          onLoadingState(loading)
        }

        updateView()

        updateBottomBar()
        val scanBg = findViewById<ImageView>(R.id.scanIconBg)
        scanBg.setOnClickListener {
            startScan()
        }

    }

    /**
     * Requires both ids; if either is empty, nothing happens. instName and samplingGroupName are
     * cleared because the code carries only the ids, point name and area code. LoginActivity
     * observes KEY_FINISH_LOGIN and finishes itself when it arrives.
     */
    fun onNext(){
        if(instId.isNotEmpty() && samId.isNotEmpty()){
            with(LoginInfoStore) {
               this.samId = this@InstitutionLocationScanActivity.samId
                this.insId = instId
                this.samName = samplingName
                this.instName = ""
                this.samplingGroupName = ""
                this.areaCode = this@InstitutionLocationScanActivity.areaCode
            }
            Logger.i("Associated sampling point: ${LoginInfoStore.samName},samId:${LoginInfoStore.samId},instId:${LoginInfoStore.insId}")
            LiveEventBus.get<String>("KEY_FINISH_LOGIN").post("finishLogin")
            checkSam()
        }
    }

    /**
     * Confirms the stored point with getSamQRName before going on. An error shows its message, or
     * a fallback text, and a success with null data shows a server-error dialog. In both cases the
     * user stays on this screen. Only a success with data goes on to the big-pack query.
     */
    private fun checkSam(){
        viewModel.getSamQRName(LoginInfoStore.samId,LoginInfoStore.insId).observe(this) { result ->
            if(!result.succeeded) {
                result as Result.Error
                showDialog(
                    title = "提示",
                    message = "关联失败，${result.exception.message?:"采样点信息异常，请联系工作人员。"}", false, null,pageNode
                )
                return@observe
            }

            result as Result.Success<SamQRNameRsp>
            if(result.data == null) {
                showDialog("关联失败", "服务器异常，请联系工作人员", false, null,pageNode);
                return@observe
            }
            logoutViewModel.isSupportBigPackMode(LoginInfoStore.insId).observe(this) {
                // True only when the query succeeds and returns exactly true; an error, a null or
                // a false value leaves big-pack mode off.
                LoginInfoStore.isEnableBigPack = it.succeeded && (it as Result.Success).data == true
                // CLEAR_TOP: after a change of point from the menu, the new screen replaces the old one below
                startActivity(Intent(this, InspectionActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
            }

        }
    }


    /**
     * The camera scanner is a separate activity with the same simple name, in the scan.camera
     * package. Its result comes back through onActivityResult with REQUEST_CODE_SCAN.
     */
    fun startScan(){
        startActivityForResult(
            Intent(this, com.selritec.nat.portable.scan.camera.InstitutionLocationScanActivity::class.java),
            REQUEST_CODE_SCAN
        )
    }

    fun isBound(): Boolean {
        return samplingName.isNotEmpty()
    }

    /**
     * While scanning, shows the waiting text, removes btnScan from pageNode and disables both
     * views. Otherwise it re-enables them. The button text is the same in both states.
     */
    fun updateView(){
        if (isScan){
            val scanInfo = findViewById<TextView>(R.id.scanInfo)
            scanInfo.text = "扫码中，请稍等"

            val btnScan = findViewById<TextView>(R.id.btnScan)
            btnScan.text = "扫描二维码"
            pageNode.removeView(findViewById(R.id.btnScan))
            findViewById<TextView>(R.id.scanInfo).isEnabled = false
            findViewById<TextView>(R.id.btnScan).isEnabled = false
        }else{
            val btnScan = findViewById<TextView>(R.id.btnScan)
            btnScan.text = "扫描二维码"
            findViewById<TextView>(R.id.scanInfo).isEnabled = true
            findViewById<TextView>(R.id.btnScan).isEnabled = true
        }
    }
    override fun onStart() {
        super.onStart()
        // The app-wide scanner starts 200 ms after onStart, inside a coroutine, while the receiver
        // and Scaner start at once.
        lifecycleScope.launch {
            delay(200)
            NatPortableApp.natPortableApp.startScanner()
        }


        val statusFilter = IntentFilter(BARCODEPORT_RECEIVEDDATA_ACTION)
        registerReceiver(scanResultReceiver,statusFilter)
        scaner?.start(this)
        scaner?.setCallBack(this)
    }

    /**
     * Mirror of onStart. Registration happens on every start, so every stop unregisters once to
     * keep the calls paired.
     */
    override fun onStop() {
        super.onStop()
        NatPortableApp.natPortableApp.stopScanner()
        unregisterReceiver(scanResultReceiver)
        scaner?.stop(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 240 is the hardware scan key
        if (keyCode == 240) {
            // Key repeat sends further down events while the key is held; this check updates the
            // view only on the first one.
            if(!isScan) {
                isScan = true
                updateView()
            }
            // The scan key is consumed here. Other keys go to KeyEventDispatcher, and its answer
            // is returned without calling super.
            return true
        }
        return KeyEventDispatcher.inputKeyEvent(keyCode)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Releasing the scan key always leaves the scanning state.
        if (keyCode == 240) {
            isScan = false
            mHandler.removeMessages(100)
            updateView()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * System back does nothing here; leaving goes through the tvBack control and its dialog.
     */
    override fun onBackPressed() {
    }

    private fun onLoadingState(loading: Boolean) {
        if (loading) {
            showLoadingDialog("加载中...")
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * Created on first use, which is the loading observer set up in onCreate.
     */
    private val logoutViewModel: LogoutViewModel by lazy {
        ViewModelProvider(this).get(LogoutViewModel::class.java)
    }
    /**
     * The observer does not inspect the result. Whatever logout emits, the saved password and
     * natToken are cleared and LoginActivity replaces this screen.
     */
    internal fun logout() {
        logoutViewModel.logout().observe(this) {
            MyToast.show("退出登录成功")
            Logger.d("logout sucess!")
            LoginInfoStore.password = ""
            natToken = ""
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

    }

    /**
     * Message 100 ends the scanning state if it is still on. Every message is reported as handled.
     */
    override fun handleMessage(msg: Message?): Boolean {
        if(msg == null) return true
        if(msg.what == 100){
            mHandler.removeMessages(100)
            if(isScan) {
                isScan = false
                updateView()
            }

        }

        return true
    }

    /**
     * type is not used; the code text goes through the same decrypt path as broadcasts.
     */
    override fun onResult(code: String, type: String) {
        processScanResult(code)
    }

    /**
     * Cancelled or failed camera scans are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            // Waits until the activity is resumed again, so the dialogs and observers started from
            // onNext run with this screen in front.
            lifecycleScope.launchWhenResumed {
                instId = data.getStringExtra("instId").toString()
                samId = data.getStringExtra("samId").toString()
                samplingName = data.getStringExtra("samplingName").toString()
                areaCode = data.getStringExtra("areaCode").toString()
                Logger.i("onActivityResult,new  sampling point: $samplingName,samId:$samId,instId:$instId")
                onNext()
            }
        }
    }
}
