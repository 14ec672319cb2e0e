/*
 * Sends a periodic device heartbeat to the server and reacts to each reply. startHeartbeat sets a
 * synchronized flag so a second call does nothing. It then registers doRealHeartBeat as
 * HeartBeatManager's callback, starts that manager, and launches a coroutine loop that waits
 * HEARTBEAT_INTERVAL before each heartbeat. A reply can trigger a log upload, and a 401 error
 * triggers a re-login broadcast. stopHeartbeat undoes each of these steps.
 */
package com.selritec.nat.portable.repository

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.exception.toNatException
import com.selritec.nat.common.heartbeat.HeartBeatManager
import com.selritec.nat.common.network.toResult
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.NatPortableApp
import com.selritec.nat.portable.repository.model.HeartbeatReq
import com.selritec.nat.portable.repository.model.HeartbeatRes
import com.selritec.nat.portable.repository.network.service.NatService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object NatHeartbeat {

    /**
     * Loop handle set by doHeartBeat and cancelled by stopHeartbeat.
     */
    var heartbeatJob: Job? = null

    /**
     * Read and written only inside synchronized(this), so start and stop each act once per state
     * change.
     */
    var isStart = false

    // 默认间隔5分钟
    var HEARTBEAT_INTERVAL: Long = 1000 * 60 * 5

    /**
     * Exceptions from building the request or the call are turned into Result.Error with
     * toNatException.
     */
    private suspend fun heartbeat(deviceId: String): Result<HeartbeatRes> {
        return try {
            val req = HeartbeatReq(deviceId = deviceId)
            NatService.heartbeat(req).toResult()
        } catch (e: Exception) {
            Result.Error(e.toNatException())
        }
    }

    // 5分钟心跳一次
    fun startHeartbeat() {
        // Only the check and set are locked; registering the callback and launching the loop
        // happen outside the lock.
        synchronized(this) {
            if (isStart) {
                return
            }
            isStart = true
        }
        // 启动心跳service
        HeartBeatManager.heartBeat = object : HeartBeatManager.HeartBeatRunnable {
            override suspend fun run() {
                doRealHeartBeat()
            }
        }
        Logger.i("startHeartbeat:${HeartBeatManager.heartBeat}")
        HeartBeatManager.start(NatPortableApp.natPortableApp)
        // 发起心跳
        doHeartBeat()
    }

    private suspend fun doRealHeartBeat() {
        Logger.i("doRealHeartBeat")
        val deviceId = DeviceUtils.getDeviceId()
        val heartbeat = heartbeat(deviceId)
        // The casts below depend on this check matching the result's subtype.
        if (heartbeat.succeeded) {
            Logger.d("heartbeat success")
            val response = (heartbeat as Result.Success<HeartbeatRes>).data
            if (response == null) {
                Logger.wtf("heartbeat success, but response data is null!")
                return
            }
            // Only flag "1" counts as success; any other value is logged as a failure.
            if (response.flag == "1") {
                Logger.i("heartbeat success, msg: ${response.msg}")
                // 接收是否上传日志的指令
                if (response.operateType == "1") {
                    Logger.uploadLog()
                }
            } else {
                Logger.e("heartbeat failed, flag: ${response.flag}, msg: ${response.msg}")
            }
        } else {
            val error = heartbeat as Result.Error
            Logger.e("heartbeat error " + error.exception.message)
            // The re-login intent goes through LocalBroadcastManager, so only receivers inside
            // this app see it.
            if (error.exception.code == 401) {
                LocalBroadcastManager.getInstance(NatPortableApp.natPortableApp)
                    .sendBroadcast(Intent(DeviceUtils.RELOGIN_ACTION))
            }
        }
    }

    private fun doHeartBeat() {


        // Runs in GlobalScope, so only cancel stops it; the first call comes a full interval in,
        // 300000 ms by default.
        heartbeatJob = GlobalScope.launch(Dispatchers.IO) {
            while (isActive) {
                delay(HEARTBEAT_INTERVAL)

                doRealHeartBeat()
            }
        }
    }

    fun stopHeartbeat() {
        synchronized(this) {
            if (!isStart) {
                return
            }
            isStart = false
        }
        HeartBeatManager.stop(NatPortableApp.natPortableApp)
        HeartBeatManager.heartBeat = null
        // The job reference is kept after cancelling.
        heartbeatJob?.cancel()
    }
}
