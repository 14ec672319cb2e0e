/*
 * Serves the tube detail screen. It reads a tube's local scan result and users, fetches the tube's
 * people from the server, marks a tube or person abnormal, and deletes local users by display id.
 * Remote calls return LiveData to observe, while local reads return data directly or through a
 * suspend call.
 */
package com.selritec.nat.portable.inspection.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selritec.nat.common.data.Result
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.repository.InspectionRepository
import com.selritec.nat.portable.repository.model.ScanResultData
import com.selritec.nat.portable.repository.model.TubePersonRes
import com.selritec.nat.portable.repository.model.User

import dagger.hilt.android.qualifiers.ApplicationContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TubeInfoViewModel(
    @ApplicationContext
    val appContext: Context,
    private val inspectionScanRepository: InspectionRepository,
) : ViewModel() {

    fun getLoading(): LiveData<Boolean> {
        return inspectionScanRepository.loading
    }

    suspend fun getScanResultByTubeCode(tubeCode: String): ScanResultData? {
        return inspectionScanRepository.getScanResultByTubeCode(tubeCode)
    }

    /**
     * Calls the repository directly on the caller's thread and returns its Int result.
     * deleteLocalUserByDisplayId instead runs the same delete on the IO dispatcher and drops the
     * result.
     */
    fun deleteUserByDisplayId(displayId: String): Int {
        Logger.d("deleteUserByDisplayId displayId:${displayId}")
        return inspectionScanRepository.deleteUserByDisplayId(displayId)
    }

    fun deleteLocalUserByDisplayId(displayId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            inspectionScanRepository.deleteUserByDisplayId(displayId)
        }
    }



    /**
     * id may be null and is passed through unchanged.
     */
    fun getPersonByTubeCodeFromRemote(
        tubeCode: String,
        id: String?,
    ): LiveData<Result<TubePersonRes>> {
        Logger.d("getPersonByTubeCodeFromRemote tubeCode:${tubeCode}")
        return inspectionScanRepository.getPersonByTubeCodeFromRemote(tubeCode, id)
    }



    fun getUsersByTubeCode(tubeCode: String): LiveData<List<User>> {
        return inspectionScanRepository.getUsersByTubeCode(tubeCode)
    }

    /**
     * All five arguments are passed through unchanged; only code, type and abnormalCause are
     * logged.
     */
    fun markTubeOrPersonAbnormal(
        code: String?,
        type: Int,
        abnormalCause: String,
        id: String?,
        checkedPerson: String?
    ): LiveData<Result<CommonRsp>> {
        Logger.d("markTubeOrPersonAbnormal code:${code},type:${type},abnormalCause:${abnormalCause}")
        return inspectionScanRepository.markTubeOrPersonAbnormal(code, type, abnormalCause,id,checkedPerson)
    }


}
