/*
 * Supplies the menu screen with the live count of tubes not yet uploaded, taken straight from the
 * repository so observers see each change to that count.
 */
package com.selritec.nat.portable.inspection.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.repository.InspectionRepository

class InspectionMenuViewModel(
    private val inspectionRepository: InspectionRepository,
) : ViewModel() {



    fun getUnUploadTubesCountLiveData(): LiveData<Int> {
        Logger.i("getUnUploadTubesCountLiveData")
        return inspectionRepository.getUnUploadTubesCountLiveData()
    }
}
