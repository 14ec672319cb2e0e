package com.selritec.nat.portable.inspection

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import com.jeremyliao.liveeventbus.LiveEventBus
import com.selritec.nat.common.network.natToken
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.inspection.viewmodel.InspectionViewModel
import com.selritec.nat.portable.keyevent.KEYCODE_ENTER
import com.selritec.nat.portable.keyevent.KEYCODE_LEFT
import com.selritec.nat.portable.keyevent.KEYCODE_RIGHT
import com.selritec.nat.portable.keyevent.KeyEventDispatcher
import com.selritec.nat.portable.login.LoginActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InspectionActivity : Hilt_InspectionActivity() {
    private val viewModel by viewModels<InspectionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspection)
        Navigation.findNavController(this, R.id.inspection_container).run {
            // The graph is inflated here rather than from the layout so that the start destination
            // can be set before it is attached: transport_mode where the institution supports big packs.
            graph = navInflater.inflate(R.navigation.nav_inspection).apply {
                setStartDestination(if (LoginInfoStore.isEnableBigPack) R.id.transport_mode else R.id.sampling_mode)
            }
        }
        // The heartbeat and upload task run for this activity's whole lifetime and are stopped
        // only in onDestroy.
        viewModel.startHeartbeat()// 开始发送心跳
        viewModel.startUploadExpMsgTask()
        viewModel.startUploadTask()
        observe()
    }

    // device-specific keys 1000/1001/1002 are also posted on the event bus
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Whether these keys are consumed depends only on KeyEventDispatcher's return value.
        if (keyCode == KEYCODE_LEFT || keyCode == KEYCODE_RIGHT || keyCode == KEYCODE_ENTER) {
            LiveEventBus.get<Int>("daily_tube_key").post(keyCode)
        }
        return KeyEventDispatcher.inputKeyEvent(keyCode)
    }

    // 停止发送心跳和上传任务
    override fun onDestroy() {
        super.onDestroy()
        viewModel.stopHeartbeat()
        viewModel.stopUploadExpMsg()
        viewModel.stopUpload()
    }

    override fun onBackPressed() {
        // 不做任何处理
    }

    override fun onStart() {
        super.onStart()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Returning true consumes both down and up of the space key before views or onKeyDown see
        // them.
        if (event?.keyCode == KeyEvent.KEYCODE_SPACE) {
            // 不做任何处理
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun observe() {
        viewModel.heartbeatErrorLiveData.observe(this, Observer {
            // Only a 401 sends the user to login; the token is cleared first, and finish() removes
            // this screen from the back stack.
            if (it != null && it == 401) {
                Logger.e("Heart beat error,need to login")
                // 跳转登录界面
                natToken = ""
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        })
    }

}
