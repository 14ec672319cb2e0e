/*
 * Lets the duplicate-tube screen delete a tube by its code: the code is logged and the
 * repository's delete result is returned as LiveData for the caller to observe.
 */
package com.selritec.nat.portable.inspection.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.selritec.nat.common.data.Result
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.repository.InspectionRepository
import com.selritec.nat.portable.repository.model.DeleteTubeRes

class DuplicateViewModel(
    private val inspectionScanRepository: InspectionRepository,
) : ViewModel() {

    fun deleteTubeByTubeCode(tubeCode: String): LiveData<Result<DeleteTubeRes>> {
        Logger.i("deleteTubeByTubeCode tubeCode:${tubeCode}")
        return inspectionScanRepository.deleteTubeByTubeCode(tubeCode)
    }
}
