/*
 * Turns scan broadcasts from the device's decode wedge into calls on a ScanerResultCallBack. start
 * registers an inner receiver for the decode action and category, then sends three key-disable
 * broadcasts with keyValue false. stop unregisters that receiver and sends the same three with
 * keyValue true, so each start should be paired with a stop on the same context. Each matching
 * broadcast has its barcode string and type read from extras and passed to whichever callback is
 * set when it arrives.
 */
package com.selritec.nat.portable.scan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.selritec.nat.common.utils.Logger

class M71Scaner : Scaner {

    companion object {
        // 广播注册 action
        const val ACTION_BROADCAST_RECEIVER = "com.android.decodewedge.decode_action"

        // 广播类型
        const val CATEGORY_BROADCAST_RECEIVER = "com.android.decodewedge.decode_category"

        // 广播返回数据 : barcode string
        const val EXTRA_BARCODE_STRING = "com.android.decode.intentwedge.barcode_string"

        // 广播返回数据 : barcode type
        const val EXTRA_BARCODE_TYPE = "com.android.decode.intentwedge.barcode_type"

        // 广播返回数据 : barcode data byte array
        const val EXTRA_BARCODE_DATA = "com.android.decode.intentwedge.barcode_data"

        //硬件按键扫码
        const val ACTION_START_DECODE = "com.datalogic.decode.action.START_DECODE"
        const val ACTION_STOP_DECODE = "com.datalogic.decode.action.STOP_DECODE"
    }

    /**
     * Can be set before or after start; while it is null, each scan is logged and then dropped.
     */
    private var callBack: ScanerResultCallBack? = null

    /**
     * Non-null only between start and stop; stop relies on this to decide whether to unregister.
     */
    private var receiver: DecodeWedgeIntentReceiver? = null


    override fun start(context: Context) {
        // 注册广播接收器
        receiver = DecodeWedgeIntentReceiver()
        // The filter holds one action and one category; onReceive checks the action again.
        val filter = IntentFilter()
        filter.addAction(ACTION_BROADCAST_RECEIVER)
        filter.addCategory(CATEGORY_BROADCAST_RECEIVER)
        context.registerReceiver(receiver, filter)
        // 屏蔽按键 310、311、317
        val intentKey310 = Intent("com.android.action.disablekey")
        // The same three key IDs are sent with false here and true in stop, so the two methods
        // must stay in step.
        intentKey310.putExtra("keyID", 310)
        intentKey310.putExtra("keyValue", false)
        context.sendBroadcast(intentKey310)
        val intentPowerKey = Intent("com.android.action.disablekey")
        intentPowerKey.putExtra("keyID", 311)
        intentPowerKey.putExtra("keyValue", false)
        context.sendBroadcast(intentPowerKey)
        val intentKey317 = Intent("com.android.action.disablekey")
        intentKey317.putExtra("keyID", 317)
        intentKey317.putExtra("keyValue", false)
        context.sendBroadcast(intentKey317)

    }

    override fun stop(context: Context) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so a
        // second stop, or a stop without a start, only skips this part.
        if (receiver != null) {
            context.unregisterReceiver(receiver)
            receiver = null
        }
        // 恢复按键 310、311、317
        val intentKey310 = Intent("com.android.action.disablekey")
        intentKey310.putExtra("keyID", 310)
        intentKey310.putExtra("keyValue", true)
        context.sendBroadcast(intentKey310)
        val intentPowerKey = Intent("com.android.action.disablekey")
        intentPowerKey.putExtra("keyID", 311)
        intentPowerKey.putExtra("keyValue", true)
        context.sendBroadcast(intentPowerKey)
        val intentKey317 = Intent("com.android.action.disablekey")
        intentKey317.putExtra("keyID", 317)
        intentKey317.putExtra("keyValue", true)
        context.sendBroadcast(intentKey317)

    }

    override fun setCallBack(callBack: ScanerResultCallBack?) {
        this.callBack = callBack
    }

    /**
     * Inner class, so each broadcast reads the outer instance's current callBack rather than the
     * one set at start.
     */
    inner class DecodeWedgeIntentReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, wedgeIntent: Intent) {
            if (wedgeIntent.action == ACTION_BROADCAST_RECEIVER) {
                // getStringExtra gives null for a missing extra; the byte-array extra is not read
                // here.
                val barcodeString = wedgeIntent.getStringExtra(EXTRA_BARCODE_STRING)
                val barcodeType =
                    wedgeIntent.getStringExtra(EXTRA_BARCODE_TYPE)
                Logger.i(
                    "receive scan event, barcodestring: $barcodeString, barcodeType: $barcodeType"
                )
                barcodeString?.let {
                    // The type may be left out; the callbacks take the code alone.
                    callBack?.onResult(it, barcodeType ?: "")
                }
            }
        }
    }


}
