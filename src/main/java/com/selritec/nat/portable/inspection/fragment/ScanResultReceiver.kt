package com.selritec.nat.portable.inspection.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * onReceive runs on the main thread, so work here must stay short. A code the scanner read ("ok")
 * goes to the scan screen as if its own scanner had delivered it.
 */
class ScanResultReceiver(private val fragment: InspectionScanFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        val result = intent.getStringExtra("SCAN_BARCODE1")
        if (intent.getStringExtra("SCAN_STATE") == "ok" && !result.isNullOrEmpty()) {
            fragment.onResult(result, "")
        }
    }
}
