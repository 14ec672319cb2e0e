/*
 * train starts a background coroutine that runs update and posts each stage to the returned
 * LiveData. update posts the device id, type and versionCode to checkVersion, parses an HttpResult
 * of VersionRsp with Gson, downloads version.url to a file when the offered version is higher,
 * compares its md5 and, if asked, hands the file to curstomInstall on the UI thread. Any exception
 * inside update ends as FAILED.
 */
package com.selritec.nat.common.ota

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selritec.nat.common.ext.getMd5
import com.selritec.nat.common.network.Client
import com.selritec.nat.common.network.HttpResult
import com.selritec.nat.common.network.NatErrorCode
import com.selritec.nat.common.network.backendBaseUrl
import com.selritec.nat.common.ota.module.VersionRsp
import com.selritec.nat.common.utils.Logger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Self-update: asks the backend (backendBaseUrl, as NatService) for the newest version of this
 * device type, downloads the package when it is newer than [versionCode], checks its md5 and hands
 * the file to [curstomInstall].
 */
class OTAManager(
    private val activity: Activity,
    private val deviceId: String,
    private val deviceType: DeviceType,
    private val versionCode: Int
) {
    enum class DeviceType { AGGREGATION }

    enum class State { CHECKING, NO_UPDATE, DOWNLOADING, DOWNLOADED, MD5_MISMATCH, INSTALLING, FAILED }

    interface CurstomInstall {
        fun curstomInstallAppMethod(apkFile: File)
    }

    /**
     * Read only when install is true; if it is null then, nothing is installed yet INSTALLING is
     * still returned.
     */
    var curstomInstall: CurstomInstall? = null

    /**
     * Runs the check off the main thread; with [install] false it stops after the download.
     */
    fun train(install: Boolean): LiveData<State> {
        val state = MutableLiveData(State.CHECKING)
        // GlobalScope ties the job to no lifecycle, and postValue is used because this runs on an
        // IO thread.
        GlobalScope.launch(Dispatchers.IO) {
            state.postValue(
                try {
                    update(install, state)
                } catch (e: Exception) {
                    Logger.e("OTA failed: ${e.message}")
                    State.FAILED
                }
            )
        }
        return state
    }

    private fun update(install: Boolean, state: MutableLiveData<State>): State {
        val body = JSONObject().put("deviceId", deviceId).put("deviceType", deviceType.name)
            .put("versionCode", versionCode).toString()
            .toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        val json = Client.globalHttpClient()
            .newCall(Request.Builder().url("$backendBaseUrl/nat/v1/ota/checkVersion").post(body).build())
            .execute().use { it.body?.string() }
        val result: HttpResult<VersionRsp?> =
            Gson().fromJson(json, object : TypeToken<HttpResult<VersionRsp?>>() {}.type)
        val version = result.result
        // Example: with versionCode 5, an offered version 5 gives NO_UPDATE and 6 starts a
        // download; a non-success code or a missing result also gives NO_UPDATE.
        if (result.code != NatErrorCode.SUCCESS || version == null || version.version <= versionCode) return State.NO_UPDATE

        state.postValue(State.DOWNLOADING)
        // Saved as ota/6.apk for version 6, under the external app files directory, or the
        // internal one when external storage is unavailable.
        val apk = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "ota/${version.version}.apk")
        apk.parentFile?.mkdirs()
        Client.globalHttpClient().newCall(Request.Builder().url(version.url).build()).execute().use { response ->
            val stream = response.body?.byteStream() ?: return State.FAILED
            apk.outputStream().use { stream.copyTo(it) }
        }
        // Compared ignoring case; a mismatching file is deleted so it is never handed to the
        // installer.
        if (!apk.getMd5().equals(version.md5, ignoreCase = true)) {
            apk.delete()
            return State.MD5_MISMATCH
        }
        if (!install) return State.DOWNLOADED
        activity.runOnUiThread { curstomInstall?.curstomInstallAppMethod(apk) }
        return State.INSTALLING
    }
}
