/*
 * Exposes the repository's shared loading flag and forwards a big-pack code lookup, logging the
 * code first, so the screen observes the returned LiveData for that pack's tube list.
 */
package com.selritec.nat.portable.inspection.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.selritec.nat.common.data.Result
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.repository.InspectionRepository
import com.selritec.nat.portable.repository.model.TubeListContent

class BigPackInfoModel(
    val inspectionRepository: InspectionRepository
) : ViewModel() {

    /**
     * Read once from LoginInfoStore when the view model is built, so it reflects the login active
     * at that moment.
     */
    private val userId = LoginInfoStore.userId


    val loading: LiveData<Boolean>
        get() = inspectionRepository.loading

    fun getTubesListByBigPackCode(bigPackCode: String): LiveData<Result<List<TubeListContent>>> {
        Logger.i("getTubesListByBigPackCode bigPackCode:${bigPackCode}")
        return inspectionRepository.getTubesListByBigPackCode(bigPackCode)
    }
}
