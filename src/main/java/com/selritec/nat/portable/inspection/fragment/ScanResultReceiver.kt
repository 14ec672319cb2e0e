package com.selritec.nat.portable.inspection.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * onReceive runs on the main thread, so work here must stay short.
 */
class ScanResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {

    }
}
