/*
 * Ignores the intent entirely: any broadcast that reaches it triggers
 * HeartBeatManager.doHeartBeat, which does nothing unless heartBeat is set.
 */
package com.selritec.nat.common.heartbeat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.selritec.nat.common.utils.Logger

class HeartBeatReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.i("HeartBeatReceiver receive alarm")
        HeartBeatManager.doHeartBeat()
    }
}
