package com.selritec.nat.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.text.SimpleDateFormat
import java.util.Date

object Utils {
    /**
     * The same text form as the sampling and creation times stored locally, so times compare as
     * text.
     */
    private const val TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

    fun isNetworkConnect(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * Empty when the SIM or the permission is missing.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getIMSI(context: Context): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).subscriberId ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getCurrentTime(): String = getTime(System.currentTimeMillis())

    fun getTime(time: Long): String = SimpleDateFormat(TIME_PATTERN).format(Date(time))
}
