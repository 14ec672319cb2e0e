/*
 * Picks a Scaner implementation from the device name reported by the system, or null when the
 * device is not supported.
 */
package com.selritec.nat.portable.scan

import android.os.Build

import com.selritec.nat.common.utils.Logger

object ScanerFactory {

    /**
     * Only a device name that trims to exactly "m71" yields an M71Scaner; for example " m71 "
     * matches, while "" or "M71" returns null.
     */
    fun creat(): Scaner? {
        val deviceType = getDeviceTypeBySystem()
        Logger.i("device:$deviceType ")

        if (deviceType.isEmpty()) {
            return null
        }

        return when (deviceType.trim()) {
            "m71" -> {
                M71Scaner()
            }
            else -> {
                null
            }
        }
    }

    /**
     * 通过android.os获取 device ，失败则通过反射获取 device
     * **/
    fun getDeviceTypeBySystem(): String {
        // Build.DEVICE is tried first; when it is empty or "unknown", ro.product.device is read
        // through reflection on SystemProperties.
        var device = ""
        try {
            val buildDevice = Build.DEVICE
            if (buildDevice != "" && buildDevice != "unknown") {
                Logger.d("通过android.os获取deviceType:$buildDevice")
                return buildDevice
            }
        } catch (ex: java.lang.Exception) {

        }

        // Any exception from the reflection is swallowed, and device keeps its last value, which
        // is "" if nothing was read.
        try {
            //第一种反射获取device
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getMethod("get", String::class.java)
            device = get.invoke(systemProperties, "ro.product.device") as String
            if (device != "" && device != "unknown") {
                Logger.d("通过反射获取device号:$device")
                return device
            }
            // 第二种方法获取device
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                device = Build.DEVICE
                Logger.d("android 版本高于26 获取:$device")
            }

        } catch (ex: java.lang.Exception) {

        }

        return device
    }
}
