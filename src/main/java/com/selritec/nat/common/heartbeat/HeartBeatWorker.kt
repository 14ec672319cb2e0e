/*
 * Acts as the periodic tick: WorkManager runs doWork each period, and doWork sends an explicit
 * broadcast to HeartBeatReceiver.
 */
package com.selritec.nat.common.heartbeat

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

class HeartBeatWorker(appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {
    override fun doWork(): ListenableWorker.Result {
        Log.d("HeartBeatWorker", "doWork")
        val intent = Intent(applicationContext, HeartBeatReceiver::class.java)
        intent.action = HeartBeatManager.HEARTBEAT_ACTION
        // Success is reported once the broadcast is sent; the heartbeat itself runs later on its
        // own coroutine, so its failures never reach WorkManager.
        applicationContext.sendBroadcast(intent)
        // Indicate whether the work finished successfully with the Result
        return ListenableWorker.Result.success()
    }
}
