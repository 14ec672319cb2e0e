/*
 * Gathers the calls the logout flow needs: a server logout tagged with this device's id, the live
 * count of tubes still awaiting upload, and whether an institution supports big-pack mode. loading
 * mirrors the repository's shared flag.
 */
package com.selritec.nat.portable.inspection.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.selritec.nat.common.data.Result
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.repository.InspectionRepository

import kotlinx.coroutines.Job

class LogoutViewModel(
    private val inspectionRepository: InspectionRepository,
) : ViewModel() {
    var heartbeatJob: Job? = null
    /**
     * 1000 × 60 × 5 = 300000 ms, or five minutes.
     */
    val HEARTBEAT_INTERVAL = 1000L * 60 * 5

    val loading: LiveData<Boolean>
        get() = inspectionRepository.loading

    fun logout(): LiveData<Result<Any>> {
        Logger.d("logout")
        return inspectionRepository.logout(DeviceUtils.getDeviceId())
    }

    fun getUnUploadTubesCountLiveData(): LiveData<Int> {
        return inspectionRepository.getUnUploadTubesCountLiveData()
    }

    fun isSupportBigPackMode(instId: String): LiveData<Result<Boolean>> {
        return inspectionRepository.isSupportBigPackMode(instId)
    }



}
