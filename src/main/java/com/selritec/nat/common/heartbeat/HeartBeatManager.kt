/*
 * Runs a caller-supplied suspend heartbeat on an IO coroutine while holding a partial wake lock,
 * with a periodic WorkManager job acting as the clock. start keeps the application context and
 * enqueues unique work every 900 seconds. HeartBeatWorker then broadcasts to HeartBeatReceiver,
 * which calls doHeartBeat. stop clears the context and cancels the work by tag. heartBeat must be
 * set before a tick arrives, or the tick does nothing. A separate test receiver turns one action
 * into a local relogin broadcast.
 */
package com.selritec.nat.common.heartbeat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Logger

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object HeartBeatManager {
    /**
     * Guarded by synchronized(this), so concurrent start or stop calls flip it only once.
     */
    private var isStart = false
    private val TEST_ACTION = "com.selritec.nat.common.alarm.TEST_ACTION"
    val HEARTBEAT_ACTION = "com.selritec.nat.common.alarm.HEARTBEAT_ACTION"

    /**
     * 15 * 60 * 1000 = 900,000 ms, the same 15 minutes as the 900-second period in startWork.
     */
    val INTERVAL_TIME = 15 * 60 * 1000L

    private var context: Context? = null
    var heartBeat: HeartBeatRunnable? = null
    private var heartbeatJob: Job? = null

    interface HeartBeatRunnable {
        suspend fun run()
    }

    fun doHeartBeat() {
        heartBeat?.let {
            heartbeatJob = GlobalScope.launch(Dispatchers.IO) {
                var wakeLock: PowerManager.WakeLock? = null
                // Context is null before start and after stop; in that case no wake lock is taken,
                // but the heartbeat still runs.
                context?.run {
                    val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
                    wakeLock = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "HeartBeatAlarm"
                    )
                }
                wakeLock?.acquire()
                try {
                    Logger.i("doHeartBeat")
                    it.run()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    heartbeatJob = null
                    // The release sits in finally so the lock is dropped even when run throws.
                    wakeLock?.release()
                }
            }
        }
    }

    fun start(context: Context) {
        synchronized(this) {
            // Repeated start calls are no-ops in one process.
            if (isStart) return
            isStart = true
        }
        this.context = context.applicationContext
        startWork()
    }

    fun stop(context: Context) {
        synchronized(this) {
            if (isStart.not()) return
            isStart = false
        }
        this.context = null
        stopWork()
    }

    private fun startWork() {
        // 900 seconds is 15 minutes, which is WorkManager's minimum period for periodic work.
        val periodicWorkRequest = PeriodicWorkRequest.Builder(
            HeartBeatWorker::class.java,
            900,
            TimeUnit.SECONDS
        ).addTag("HeartBeatManager").build()
        // Unique work: the job WorkManager kept from an earlier process stays the only one.
        WorkManager.getInstance().enqueueUniquePeriodicWork("HeartBeatManager", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest)
    }

    private fun stopWork() {
        WorkManager.getInstance().cancelAllWorkByTag("HeartBeatManager")
    }

    class TestReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.d("onReceive:" + intent.action)
            // TextUtils.equals treats a null action as not matching, so nothing is sent.
            if (TextUtils.equals(TEST_ACTION, intent.action)) {
                // 发送重新登录的本地广播
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(DeviceUtils.RELOGIN_ACTION))
            }
        }
    }

    var testReceiver: TestReceiver? = null

    fun registerTestReceiver(context: Context) {
        // Only the first registration is kept, and unregisterTestReceiver must be given the same
        // context the receiver was registered with.
        if (testReceiver == null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(TEST_ACTION)
            testReceiver = TestReceiver()
            context.registerReceiver(testReceiver!!, intentFilter)
        }
    }

    fun unregisterTestReceiver(context: Context) {
        testReceiver?.let {
            context.unregisterReceiver(it)
            testReceiver = null
        }
    }
}
