/*
 * Runs a periodic heartbeat that sends the device serial through ScanCodeService and reacts to the
 * reply. startHeartbeat registers doRealHeartBeat with HeartBeatManager and also launches its own
 * IO coroutine loop that calls it every five minutes; stopHeartbeat undoes both. Each heartbeat
 * records the last error code, broadcasts a re-login request on 401 and may trigger a log upload.
 * needReLogin reads that shared code. A synchronized flag makes repeated start or stop calls
 * return early.
 */
package com.selritec.nat.ground.network

import android.content.Intent
import android.os.Build

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.heartbeat.HeartBeatManager
import com.selritec.nat.common.network.toResult
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.ground.network.model.HeartbeatReq
import com.selritec.nat.ground.network.service.ScanCodeService
import com.selritec.nat.portable.NatPortableApp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object NatHeartbeat {

    /**
     * Loop coroutine launched by doHeartBeat and cancelled in stopHeartbeat.
     */
    private var job: Job? = null

    /**
     * Error code of the latest failed heartbeat; it is reset to 0 on start and on each succeeded
     * result.
     */
    private var lastErrorCode = 0

    private var isStart = false

    private suspend fun heartbeat(req: HeartbeatReq) = ScanCodeService.heartbeat(req).toResult()

    fun startHeartbeat() {
        synchronized(this) {
            // The check and the set happen under one lock, so two concurrent starts cannot both
            // register and launch loops.
            if (isStart) return
            isStart = true
        }
        // Clears a 401 left from an earlier session, so needReLogin starts out false.
        lastErrorCode = 0
        HeartBeatManager.heartBeat = object : HeartBeatManager.HeartBeatRunnable {
            override suspend fun run() {
                doRealHeartBeat()
            }
        }
        HeartBeatManager.start(NatPortableApp.natPortableApp)
        Logger.d("startHeartbeat")
        doHeartBeat()
    }

    fun stopHeartbeat() {
        synchronized(this) {
            if (!isStart) return
            isStart = false
        }
        HeartBeatManager.stop(NatPortableApp.natPortableApp)
        HeartBeatManager.heartBeat = null
        job?.cancel()
    }

    /**
     * True only while the most recent failed result carried 401; a succeeded result clears it.
     */
    fun needReLogin() = lastErrorCode == 401

    internal suspend fun doRealHeartBeat() {
        try {
            val result = heartbeat(HeartbeatReq(Build.SERIAL))
            if (!result.succeeded) {
                result as Result.Error
                val exception = result.exception
                Logger.e("heartbeat failed, code: ${exception.code}, message: ${exception.message}")
                lastErrorCode = exception.code
                if (exception.code == 401) {
                    // 登录失效或挤下线，发送广播，等待重登录
                    LocalBroadcastManager.getInstance(NatPortableApp.natPortableApp).sendBroadcast(
                        Intent(DeviceUtils.RELOGIN_ACTION)
                    )
                }
            } else {
                lastErrorCode = 0
                val data = (result as Result.Success).data
                if (data == null) {
                    Logger.wtf("heartbeat success, but response data is null!")
                } else {
                    if (data.flag == "1") {
                        Logger.i("heartbeat success, msg: ${data.msg}")
                        // 是否需要上传日志
                        if (data.operateType == "1") {
                            Logger.uploadLog()
                        }
                    } else {
                        Logger.e("heartbeat failed, flag: ${data.flag}, msg: ${data.msg}")
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e("heartbeat failed, an exception happened, msg: ${e.message}")
        }
    }

    private fun doHeartBeat() {
        job = GlobalScope.launch(Dispatchers.IO) {
            while (isActive) {
                // Waits 1000 × 60 × 5 = 300000 ms before each call, so this loop's first heartbeat
                // comes five minutes after start.
                delay(1000 /*ms*/ *60 /*s*/ *5 /*min*/)
                if (isActive) {
                    doRealHeartBeat()
                } else {
                    break
                }
            }
        }
    }

}
