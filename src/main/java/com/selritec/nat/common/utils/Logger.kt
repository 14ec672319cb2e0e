package com.selritec.nat.common.utils

import android.content.Context
import android.util.Log
import com.selritec.nat.common.ext.saveAsGzip
import com.selritec.nat.common.network.Client
import com.selritec.nat.common.network.backendBaseUrl
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Logs to logcat and, once [initLocalFile] has run, also appends each line to the device's log
 * file, which [uploadLog] sends to [uploadUrl] when the server asks for it.
 */
object Logger {
    private const val TAG = "NatLog"
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
    private var logFile: File? = null
    private var deviceId = ""

    /**
     * Where [uploadLog] posts the packed log file, on the backend (backendBaseUrl, as NatService).
     */
    private val uploadUrl
        get() = "$backendBaseUrl/nat/v1/log/upload"

    fun initLocalFile(context: Context, deviceId: String) {
        this.deviceId = deviceId
        logFile = File(context.filesDir, "log/$deviceId.log").apply { parentFile?.mkdirs() }
    }

    fun d(msg: String, saveToFile: Boolean = true) {
        Log.d(TAG, msg)
        if (saveToFile) save("D", msg)
    }

    fun i(msg: String) {
        Log.i(TAG, msg)
        save("I", msg)
    }

    fun w(msg: String) {
        Log.w(TAG, msg)
        save("W", msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
        save("E", msg)
    }

    fun wtf(msg: String) {
        Log.wtf(TAG, msg)
        save("A", msg)
    }

    @Synchronized
    private fun save(level: String, msg: String) {
        try {
            logFile?.appendText("${sdf.format(Date())} $level $msg\n")
        } catch (e: Exception) {
            Log.e(TAG, "save log failed: ${e.message}")
        }
    }

    /**
     * Packs the log file as gzip and posts it with the device id, off the calling thread.
     */
    fun uploadLog() {
        val file = logFile ?: return
        val url = uploadUrl
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val gzip = File(file.parentFile, "${file.name}.gz")
                synchronized(this@Logger) { file.saveAsGzip(gzip) }
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("deviceId", deviceId)
                    .addFormDataPart("file", gzip.name, gzip.asRequestBody("application/gzip".toMediaTypeOrNull()))
                    .build()
                Client.globalHttpClient().newCall(Request.Builder().url(url).post(body).build())
                    .execute().use { i("uploadLog: ${it.code}") }
            } catch (e: Exception) {
                e("uploadLog failed: ${e.message}")
            }
        }
    }
}

fun d(msg: String) = Logger.d(msg)
