/*
 * Forwards a big-pack scan request unchanged to the inspection repository and hands back its
 * LiveData, which the caller must observe for the outcome. It holds no state of its own, so each
 * call depends only on its request object.
 */
package com.selritec.nat.portable.inspection.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.selritec.nat.common.data.Result
import com.selritec.nat.portable.repository.InspectionRepository
import com.selritec.nat.portable.repository.model.ScanBigPackCodeReq
import com.selritec.nat.portable.repository.model.ScanBigPackCodeRes

import dagger.hilt.android.qualifiers.ApplicationContext

class BigPackScanViewModel(@ApplicationContext
                        val appContext: Context,
                        private val inspectionScanRepository: InspectionRepository)
    : ViewModel() {




     fun scanBigPackCode(scanBigPackCodeReq: ScanBigPackCodeReq): LiveData<Result<ScanBigPackCodeRes>>{
        return  inspectionScanRepository.scanBigPackCode(scanBigPackCodeReq)
    }



}
