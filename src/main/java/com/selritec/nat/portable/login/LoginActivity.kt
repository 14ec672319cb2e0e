/*
 * Login screen that also starts over-the-air updates. On creation it clears the stored sampling
 * point, stops the scanner and the heartbeat, and asks for permissions. Once all permissions are
 * granted it sets up the log file and reads the IMSI, then runs ota() at once if a network is
 * connected, or waits for networkListener to call it. On a successful login it saves the
 * credentials, starts the heartbeat and opens InstitutionLocationScanActivity with fromLogin set.
 * Eight quick taps on the logo open system Settings.
 */
package com.selritec.nat.portable.login

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.ext.setSafeClickListener
import com.selritec.nat.common.network.AppCodeCommonStore
import com.selritec.nat.common.network.monitor.NetworkStateCallback
import com.selritec.nat.common.network.monitor.NetworkStateMonitor
import com.selritec.nat.common.ota.OTAManager
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.common.utils.Utils
import com.selritec.nat.portable.Config
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.NatPortableApp
import com.selritec.nat.portable.PortableBaseActivity
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.keyevent.KEYCODE_ENTER
import com.selritec.nat.portable.keyevent.KEYCODE_RIGHT
import com.selritec.nat.portable.keyevent.KeyEventDispatcher
import com.selritec.nat.portable.keyevent.KeyEventLifecycleObserver
import com.selritec.nat.portable.keyevent.ViewNode
import com.selritec.nat.portable.keyevent.doNothingFun
import com.selritec.nat.portable.keyevent.requestFocusFun
import com.selritec.nat.portable.keyevent.unSelectFun
import com.selritec.nat.portable.repository.NatHeartbeat
import com.selritec.nat.portable.repository.model.LoginRsp
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_login.*
import java.io.File

/**
 * Extra keys for the install broadcast that install sends when the device is not a phone.
 */
private const val RUN_AFTER_FINISH = "run_after_finish"
private const val UID = "uid"
private const val PKG_PATH = "pkg_path"
private const val INSTALL_APK_ACTION = "nlscan.action.INSTALL_APK_ACTION"

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity(), NetworkStateCallback {
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Any network becoming available calls ota(), which unregisters this listener, so the update
     * check runs once per registration.
     */
    private val networkListener = object : NetworkStateCallback {
        override fun onWifiAvailable() = ota()

        override fun onCellularAvailable() = ota()

        override fun onOtherNetworkAvailable() = ota()

        override fun onNetworkUnAvailable() {}

        override fun onNetworkUnConnected() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        Logger.e("send broadcast to kill update activity ")

        Logger.d("Build.MODEL = ${Build.MODEL}, DeviceUtils.getSnBySystem() = ${DeviceUtils.getSnBySystem()}")

        sendBroadcast(Intent("com.selritec.nat.update.EVENT_NOTIFY"))
        lifecycle.addObserver(KeyEventLifecycleObserver(pageNode))

        // Every visit to this screen starts from a stopped scanner and heartbeat. The heartbeat
        // restarts after a successful login, and the scanner restarts in the scan screen's
        // onStart.
        NatPortableApp.natPortableApp.stopScanner()
        NatHeartbeat.stopHeartbeat()

        // Filled only in the permission callback, so a login made before all permissions are
        // granted sends an empty IMSI.
        var imsi = ""
        PermissionX.init(this).permissions(
            arrayListOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                "com.android.alarm.permission.SET_ALARM",
                Manifest.permission.CAMERA
            )
        ).onExplainRequestReason { scope, deniedList ->
            scope.showRequestReasonDialog(
                deniedList,
                "扫码应用需要以下权限才能正常使用",
                "确定",
                "取消"
            )
        }.onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(
                deniedList,
                "请到设置里打开权限",
                "确定",
                "取消"
            )
        }.request { allGranted, grantedList, deniedList ->
            if (allGranted) {
                // Local logging, the SN text, Config.checkDeviceType and the OTA start run only
                // when every permission is granted. A denial shows a toast and skips all of them.
                Logger.initLocalFile(this, DeviceUtils.getDeviceId())
                if (Utils.isNetworkConnect(this@LoginActivity)) ota()
                else NetworkStateMonitor.INSTANCE.registerNetworkStateCallback(networkListener)
                tvDeviceId.text = "SN: ${DeviceUtils.getDeviceId()}"
                imsi = Utils.getIMSI(applicationContext)
                Config.checkDeviceType()
            } else MyToast.show("权限获取失败")
        }

        tvVersionName.text = "Version: V5.0.2"
        viewModel.loading.observe(this, { onLoadingState(it) })
        viewModel.errorLiveData.observe(this, { onErrorCode(it) })
        // A fresh login starts with no sampling point, so the scan screen must link one again.
        LoginInfoStore.insId = ""
        LoginInfoStore.samId = ""
        LoginInfoStore.samName = ""
        LoginInfoStore.instName = ""
        LoginInfoStore.samplingGroupName = ""
        // Selects btnLogin in pageNode, trims both fields and asks LoginViewModel to log in. An
        // empty field makes login return null, so ?.observe does nothing and the user gets the
        // message through onErrorCode instead.
        btnLogin.setSafeClickListener(1500) {
            pageNode.selectView(btnLogin)
            val number = etNumber.text.toString().trim()
            val password = etPassword.text.toString().trim()
            val deviceId = DeviceUtils.getDeviceId()
            viewModel.login(number, password, deviceId, imsi)?.observe(
                this
            ) { result ->
                if (result.succeeded) {
                    Logger.uploadLog()
                    result as Result.Success<LoginRsp>
                    MyToast.show("登录成功")
                    LoginInfoStore.userId = number
                    LoginInfoStore.password = password
                    // appCode is written to both AppCodeCommonStore and LoginInfoStore.
                    AppCodeCommonStore.appCode = result.data?.appCode
                    Logger.i("login sucess:$number")
                    LoginInfoStore.appCode = result.data?.appCode.toString()
                    this@LoginActivity.startActivity(
                        Intent(
                            this@LoginActivity,
                            InstitutionLocationScanActivity::class.java
                        ).apply { putExtra("fromLogin", true) }
                    )
                    NatHeartbeat.startHeartbeat()
                    // The scan screen now sits on top, and this screen is removed.
                    finish()
                } else (result as Result.Error).exception.message?.run {
                    MyToast.show(
                        this
                    )
                }
            }
        }

        // Posted so the saved account and password are filled in once the views are set up, with
        // the cursor at the end of each. When both are present, the selection moves to the login
        // button.
        btnLogin.post {
            val uid = LoginInfoStore.userId
            val password = LoginInfoStore.password
            etNumber.setText(uid)
            etNumber.setSelection(etNumber.text.length)
            etPassword.setText(password)
            etPassword.setSelection(etPassword.text.length)

            if (uid.isNotEmpty() && password.isNotEmpty()) {
                pageNode.selectView(btnLogin)
            }
        }

        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateDeleteIcon(s)
            }

        })
        // Clears the account field; afterTextChanged then hides this icon.
        ivShowAccountDelete.setOnClickListener {
            it.isSelected = !it.isSelected
            etNumber.setText("")
        }
        etNumber.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus)pageNode.selectView(v)
        }
        etPassword.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) pageNode.selectView(v)

        }
        // Switches between plain and masked password text; the icon selected means the password is
        // shown.
        ivShowPwd.setOnClickListener {
            it.isSelected = !it.isSelected
            etPassword.transformationMethod = if (ivShowPwd.isSelected) HideReturnsTransformationMethod.getInstance()
            else PasswordTransformationMethod.getInstance()
        }
        // Posted by the scan screen's onNext after a point is linked, which finishes a login
        // screen still left in the back stack.
        LiveEventBus.get("KEY_FINISH_LOGIN", String::class.java).observe(this) {
            if (it == "finishLogin") {
                Logger.d("finish LoginActivity")
                finish()
            }
        }
        // The key navigation order is account, password, then the login button. Selecting the
        // button moves focus to the sos view and marks the button selected, and leaving it runs
        // unSelectFun.
        pageNode.replaceViews(
            listOf(
                ViewNode(etNumber, requestFocusFun, doNothingFun),
                ViewNode(etPassword, requestFocusFun, doNothingFun),
                ViewNode(btnLogin, { v ->
                    sos.isFocusable = true
                    sos.isFocusableInTouchMode = true
                    sos.requestFocus()
                    v.isSelected = true
                }, unSelectFun)
            )
        )
        selritec_logo.setOnClickListener {
            continuousClick(it)
        }
    }

    /**
     * The delete icon shows only while the account field has text; null or empty text hides it.
     */
    fun updateDeleteIcon(s: Editable?) {
        if (s == null) {
            ivShowAccountDelete.visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(s.toString())) {
                ivShowAccountDelete.visibility = View.GONE
            } else {
                ivShowAccountDelete.visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        initNetworkState()
    }

    override fun onStop() {
        super.onStop()
        releaseNetworkState()
    }

    private fun onLoadingState(loading: Boolean) =
        loading.let { if (it) showLoadingDialog("登录中...") else dismissLoadingDialog() }

    private fun onErrorCode(errorCode: Int) {
        when (errorCode) {
            ERROR_CODE_NUMBER_IS_EMPTY -> MyToast.show("账号不能为空")
            ERROR_CODE_PASSWORD_IS_EMPTY -> MyToast.show("密码不能为空")
        }
    }

    /**
     * Unregisters networkListener first, so later network changes do not start a second
     * OTAManager. It then runs the update with this device id and an install hook that passes
     * packages to install(). The body goes through runOnUiThread, so it can be called from any
     * thread.
     */
    private fun ota() {
        Logger.i("portable start OTA.")
        runOnUiThread {
            NetworkStateMonitor.INSTANCE.unregisterNetworkStateCallback(networkListener)
            OTAManager(
                this,
                DeviceUtils.getDeviceId(),
                OTAManager.DeviceType.AGGREGATION,
                202
            ).also {
                it.curstomInstall = object : OTAManager.CurstomInstall {
                    override fun curstomInstallAppMethod(apkFile: File) {
                        install(apkFile)
                    }
                }
            }.train(true).observeForever { state ->
                Logger.i("portable OTA train state: ${state.name}")
            }
        }
    }

    /**
     * Phones go through the system installer in installProcess. Other devices send
     * INSTALL_APK_ACTION with the package path, a run-after-finish flag and a uid, then bring the
     * updater app to the front if it is installed.
     */
    private fun install(apkFile: File) {
        if (apkFile.absolutePath.isNullOrEmpty()) return
        Logger.d("install apk ${apkFile.absoluteFile}")
        if (Config.isPhone) {
            // Kept so that onActivityResult can install it once the unknown-sources permission
            // screen returns.
            curApkFile = apkFile
            installProcess(apkFile)
        } else {
            sendBroadcast(Intent(INSTALL_APK_ACTION).apply {
                putExtra(PKG_PATH, apkFile.absolutePath)
                putExtra(RUN_AFTER_FINISH, true)
                putExtra(UID, "selritec_portable")
            })

            val launchIntent = packageManager.getLaunchIntentForPackage("com.selritec.update")
            if (launchIntent != null) {
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(launchIntent)
            }

        }
    }

    private var curApkFile: File? = null
    /**
     * From Android O the app needs permission to install packages. Without it, the settings screen
     * opens with request code 1001, and installation resumes in onActivityResult.
     */
    private fun installProcess(apkFile: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val canInstall = packageManager.canRequestPackageInstalls()
            if (canInstall) {
                installApk(apkFile.path)
            } else {
                val packageURI = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                intent.putExtra("apk_path", apkFile.path)
                startActivityForResult(intent, 1001)
            }
        } else {
            installApk(apkFile.path)
        }
    }

    private fun installApk(apkFilePath: String) {
        val file = File(apkFilePath)
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //provider authorities
            intent.setDataAndType(
                FileProvider.getUriForFile(this, packageName + ".fileProvider", file),
                "application/vnd.android.package-archive"
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.setDataAndType(Uri.parse("file://$file"), "application/vnd.android.package-archive")
        }
        // NEW_TASK starts the installer as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the unknown-sources request. On denial a toast is shown and nothing is
        // installed.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                curApkFile?.run {
                    installApk(path)
                }
            } else {
                MyToast.show("未授权安装更新，请尝试下次启动应用时进行更新")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers the case where no network ever appeared, so ota() never unregistered the
        // listener.
        NetworkStateMonitor.INSTANCE.unregisterNetworkStateCallback(networkListener)
    }

    /**
     * Enter in the account field is forwarded as KEYCODE_RIGHT. In the password field it selects
     * the login button first and is then dispatched. Every key ends in KeyEventDispatcher, and
     * super is never called.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KEYCODE_ENTER) {
            if (pageNode.getCurrentView() == etNumber) {
                return KeyEventDispatcher.inputKeyEvent(KEYCODE_RIGHT)
            } else if (pageNode.getCurrentView() == etPassword) {
                pageNode.selectView(btnLogin)
                return KeyEventDispatcher.inputKeyEvent(keyCode)
            }
        }
        return KeyEventDispatcher.inputKeyEvent(keyCode)
    }

    /**
     * Does nothing here, as this screen is already the login page.
     */
    override fun goToLogin() {
    }

    /**
     * System back does nothing on this screen.
     */
    override fun onBackPressed() {
    }
    val COUNT = 8
    val DURATION = 3000L
    /**
     * The last COUNT clicks as (view, uptime) pairs, oldest first. It starts as null views at time
     * 0.
     */
    var mHits: Array<Pair<View?, Long>> =
        Array(COUNT) { Pair<View?, Long>(first = null, second = 0) }

    /**
     * Shifts the window left, appends this click, and fires when the oldest and newest of the
     * eight are at most DURATION ms apart and all eight are on the logo. A first click at 1000 ms
     * followed by seven more ending at 3800 ms gives 2800 ≤ 3000, which opens Settings. The first
     * seven clicks can never fire, because null entries remain in the window.
     */
    private fun continuousClick(v: View) {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        //为数组最后一位赋值
        mHits[mHits.size - 1] = Pair(v, SystemClock.uptimeMillis())
        val withinDuration =
            mHits[mHits.size - 1].second - mHits[0].second <= DURATION
        val notAllOnLogo =
            ((mHits[0].first != selritec_logo) ||
                    (mHits[1].first != selritec_logo) ||
                    (mHits[2].first != selritec_logo) ||
                    (mHits[3].first != selritec_logo) ||
                    (mHits[4].first != selritec_logo) ||
                    (mHits[5].first != selritec_logo) ||
                    (mHits[6].first != selritec_logo) ||
                    (mHits[7].first != selritec_logo))
        if (withinDuration.and(!notAllOnLogo)) {
            //清空数组，否则一直满足条件
            mHits = Array(COUNT) { Pair<View?, Long>(first = null, second = 0) }
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }

    }
}
