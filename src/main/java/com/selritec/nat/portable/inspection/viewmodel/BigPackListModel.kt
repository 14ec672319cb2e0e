/*
 * Thin view model for the big-pack list screen: each call logs its input and returns the
 * repository's LiveData unchanged. loading mirrors the repository's shared flag, so any request
 * started here shows progress.
 */
package com.selritec.nat.portable.inspection.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.selritec.nat.common.data.Result
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.repository.InspectionRepository
import com.selritec.nat.portable.repository.model.BigPackListRes
import com.selritec.nat.portable.repository.model.BindCountRes
import com.selritec.nat.portable.repository.model.ScanResultData

class BigPackListModel(
    val inspectionRepository: InspectionRepository,
) : ViewModel() {
    /**
     * Read once from LoginInfoStore at construction, so it keeps the login that was active when
     * the view model was built.
     */
    private val userId = LoginInfoStore.userId

    val loading: LiveData<Boolean>
        get() = inspectionRepository.loading

    fun getTubeCountByDate(date: String): LiveData<Result<BindCountRes>> {
        Logger.i("getTubeCountByDate date:${date}")
        return inspectionRepository.getTubeCountByDate(date)
    }

    fun getBigPackList(account: String): LiveData<Result<List<BigPackListRes>>> {
        Logger.i("getTubeList account:${account}")
        return inspectionRepository.getBigPackList(account)
    }

    fun getScanResultByDate(date: String): LiveData<Result<List<ScanResultData>?>> {
        Logger.i("getScanResultByDate date:${date}")
        // The daily scan results are scoped to the logged-in user by passing the cached userId
        // along with the date.
        return inspectionRepository.getScanResultByDate(userId, date)
    }
}
