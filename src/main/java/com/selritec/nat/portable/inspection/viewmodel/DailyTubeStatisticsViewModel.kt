/*
 * Backs the daily tube statistics screen by passing date-based queries to the repository: a count
 * of bound tubes, a paged tube list and the user's scan results. Every call logs before
 * delegating, and loading reflects the repository's shared flag.
 */
package com.selritec.nat.portable.inspection.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.selritec.nat.common.data.Result
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.repository.InspectionRepository
import com.selritec.nat.portable.repository.model.BindCountRes
import com.selritec.nat.portable.repository.model.ScanResultData
import com.selritec.nat.portable.repository.model.TubeListContent

class DailyTubeStatisticsViewModel(
    val inspectionRepository: InspectionRepository,
) : ViewModel() {
    /**
     * Captured from LoginInfoStore at construction and used only to scope getScanResultByDate.
     */
    private val userId = LoginInfoStore.userId

    val loading: LiveData<Boolean>
        get() = inspectionRepository.loading

    fun getTubeCountByDate(date: String): LiveData<Result<BindCountRes>> {
        Logger.i("getTubeCountByDate date:${date}")
        return inspectionRepository.getTubeCountByDate(date)
    }

    fun getTubeList(date: String, page: Int, pageSize: Int): LiveData<Result<List<TubeListContent>>> {
        Logger.i("getTubeList date:${date}")
        // page and pageSize go straight to the repository; only the date is logged.
        return inspectionRepository.getTubeList(date, page, pageSize)
    }

    fun getScanResultByDate(date: String): LiveData<Result<List<ScanResultData>?>> {
        Logger.i("getScanResultByDate date:${date}")
        return inspectionRepository.getScanResultByDate(userId, date)
    }
}
