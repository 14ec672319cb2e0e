/*
 * Shows an about screen with the account, institution, sampling point and device details taken
 * from LoginInfoStore and the network globals. onCreate fills the views from the stored values
 * first. It then asks CodeScanViewModel for the current institution and group names, writes them
 * back into LoginInfoStore and fills the views again. All key presses go to KeyEventDispatcher,
 * and the back row is tied to the page node.
 */
package com.selritec.nat.portable.device

import android.os.Bundle
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.network.accountInstName
import com.selritec.nat.common.network.deviceInstName
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.keyevent.KeyEventDispatcher
import com.selritec.nat.portable.keyevent.KeyEventLifecycleObserver
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceInfoActivity : Hilt_DeviceInfoActivity() {

    /**
     * The view model is created lazily on first access and is kept across configuration changes.
     */
    private val viewModel by viewModels<CodeScanViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_info_layout)
        // The stored values are shown at once, so the screen is filled before the request in
        // initData answers.
        updateView()
        lifecycle.addObserver(KeyEventLifecycleObserver(pageNode))

        findViewById<LinearLayout>(R.id.tvBack).setOnClickListener {
            finish()
        }

        pageNode.backView = findViewById<LinearLayout>(R.id.tvBack)
        updateBottomBar()
        // The request runs last, after the views and the page node are set up, so its result and
        // any error dialog can overwrite them.
        initData()
    }

    private fun updateView() {
        findViewById<TextView>(R.id.mainTitle).text = "关于本机"
        findViewById<TextView>(R.id.accountValue).text = LoginInfoStore.userId
        findViewById<TextView>(R.id.accountBelongsValue).text = accountInstName
        findViewById<TextView>(R.id.samplingLocationsValue).text = LoginInfoStore.samName
        findViewById<TextView>(R.id.institutionsValue).text = LoginInfoStore.instName
        findViewById<TextView>(R.id.samplingGroupValue).text = LoginInfoStore.samplingGroupName
        findViewById<TextView>(R.id.snValue).text = DeviceUtils.getDeviceId()
        findViewById<TextView>(R.id.deviceBelongsValue).text = deviceInstName
        // The version label is a fixed literal, not read from the package information.
        findViewById<TextView>(R.id.versionValue).text = "V5.0.2"
    }

    // Loads the sampling point's institution and group names and refreshes the view
    private fun initData() {
        viewModel.getSamQRName(
                samId = LoginInfoStore.samId,
                checkInstId = LoginInfoStore.insId
        ).observe(this){
            // The cast below works only if succeeded holds just for Result.Success; any other
            // result goes to the Error branch.
            if(it.succeeded){
                val data = (it as Result.Success).data
                if(data != null){
                    // If the response field is null, toString stores the text "null", and that
                    // text is then displayed.
                    LoginInfoStore.instName = data.checkInstName.toString()
                    LoginInfoStore.samplingGroupName = data.samInstName.toString()
                    updateView()
                }else{
                    // The request succeeded but returned no data, so an error dialog is shown that
                    // rolls back to this page node.
                    showDialog(
                            title = "关联失败",
                            message = "服务器异常，请联系工作人员",
                            rollbackPageNode = pageNode
                    )
                }
            }else{
                val exception = (it as Result.Error).exception
                showDialog(
                        title = "提示",
                        message = "关联失败，${exception.message?:"采样点信息异常，请联系工作人员。"}",
                        rollbackPageNode = pageNode
                )
            }
        }
    }

    /**
     * Every key goes to the dispatcher, and super is not called, so the dispatcher's return value
     * alone decides whether the key counts as handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return KeyEventDispatcher.inputKeyEvent(keyCode)
    }
}
