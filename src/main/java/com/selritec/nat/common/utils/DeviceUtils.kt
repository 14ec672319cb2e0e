/*
 * Derives device identifiers and a token. getRandomDeviceID, and getDeviceId through it, return
 * one cached ID per process: the serial if it is usable, otherwise a UUID stored in shared
 * preferences when context is set. getSnBySystem tries the build serial, then the ro.serialno
 * property, then getMacFromHardWare. generateToken wraps an ID and the current time in JSON before
 * calling encryptAES.
 */
package com.selritec.nat.common.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.selritec.nat.common.ext.encryptAES
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.UUID

object DeviceUtils {
    const val RELOGIN_ACTION = "com.selritec.nat.common.RELOGIN_ACTION"
    /**
     * Must be set before the first getRandomDeviceID call for the fallback ID to persist, because
     * a cached ID is returned without reading it.
     */
    var context: Context? = null
    private var randomSn: String = ""

    fun getRandomDeviceID(): String {

        // The first result is reused for the rest of the process.
        if (randomSn.isNotEmpty()) {
            return randomSn
        }

        // Build.getSerial can throw, for example a SecurityException without phone-state
        // permission, which leaves randomSn empty so the fallbacks run.
        try {
            randomSn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()
            } else {
                ""
            }
        } catch (e: Exception){
            // NOP
        }

        if (randomSn.isNotEmpty() && !TextUtils.equals(randomSn, "unknown")) {
            return randomSn
        }

        // A stored UUID keeps the ID stable across restarts; if none is stored, a new one is
        // created and saved with apply.
        context?.let {
            val deviceInfoSP = it.getSharedPreferences("device_info_sp", Context.MODE_PRIVATE)
            randomSn = deviceInfoSP.getString("device_sn", "") ?: ""
            if (randomSn.isNotEmpty()) {
                return randomSn
            }
            randomSn = UUID.randomUUID().toString()
            deviceInfoSP.edit().putString("device_sn", randomSn).apply()
            return randomSn

        } ?: let {
            randomSn = UUID.randomUUID().toString()
            return randomSn
        }
    }

    fun getDeviceId(): String {
        return getRandomDeviceID()
    }

    fun generateToken(deviceId: String, key: String): String {
        Logger.d("deviceId sn : $deviceId")

        // For deviceId abc at time 1000 this builds {"deviceId":"abc","createTime":1000}.
        val jsonReq = "{\"deviceId\":\"" + deviceId + "\",\"createTime\":" + System.currentTimeMillis() + "}"
        return jsonReq.encryptAES(key)
    }
    fun getSnBySystem(): String {
        var sn = ""
        try {
            //1. 通过SDK去获取sn
            sn = Build.SERIAL
            if ("" != sn && "unknown" != sn) {
                Logger.d("通过android.os获取sn号:$sn")
                return sn
            }
        } catch (e: Exception) {
        }
        // A null result fails the String cast, and that or any other exception here also skips the
        // getSerial step.
        try {
            //2. 通过反射的方式获取sn
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getMethod("get", String::class.java)
            sn = get.invoke(systemProperties, "ro.serialno") as String
            if ("" != sn && "unknown" != sn) {
                Logger.d("通过反射获取sn号:$sn")
                return sn
            }
            //android 版本不低于26时，再尝试如下方法
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sn = Build.getSerial()
                Logger.d("android 版本高于26 获取:$sn")
            }
        } catch (ignored: Exception) {
        }
        if (TextUtils.isEmpty(sn) || "unknown" == sn) {
            // 3. 在没拿到sn的情况使用Mac地址
            sn = getMacFromHardWare()
            Logger.d("getMacFromHardWare: $sn")
        }
        return sn

    }
    fun getMacFromHardWare(): String {
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                // Only an interface named wlan0, in any case, is read; if there is none, the loop
                // ends and the 03 value is returned.
                if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                val macBytes = nif.hardwareAddress ?: return "02:00:00:00:00:00"
                val mac = StringBuilder()
                for (b in macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and
                    // 0xFF give 0A:FF once the trailing colon is removed.
                    mac.append(String.format("%02X:", b))
                }
                if (mac.length > 0) {
                    mac.deleteCharAt(mac.length - 1)
                }
                return mac.toString()
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        return "03:00:00:00:00:00"
    }
}
