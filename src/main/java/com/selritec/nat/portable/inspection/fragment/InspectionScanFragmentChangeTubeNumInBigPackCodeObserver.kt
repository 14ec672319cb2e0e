/*
 * Handles the server reply to changing the tube count inside a big pack code. On success it
 * publishes the returned max and scanned counts to bigPackStatusLiveData and clears needStopScan.
 * Both success and error code 8004 cancel setBigPackTubeStatusJob, set the scanned tube to status
 * 5 in a coroutine, then navigate on the main thread. Any other error opens a dialog instead.
 */
package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.portable.repository.model.BigPackStatus
import com.selritec.nat.portable.repository.model.ChangeTubeNumInBigPackCodeRes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InspectionScanFragmentChangeTubeNumInBigPackCodeObserver<T>(private val fragment: InspectionScanFragment) :
    Observer<T> {
    override fun onChanged(t: T) {
        // The generic parameter is unchecked, so a value of the wrong Result type fails only
        // later, when its data is read.
        val response = t as Result<ChangeTubeNumInBigPackCodeRes?>
        if (response.succeeded) {
            // 更新当前大包码状态
            val res = (response as Result.Success<ChangeTubeNumInBigPackCodeRes?>).data
            // A null payload skips the LiveData update, and the navigation below then gets null
            // counts.
            if (res != null) {
                fragment.viewModel.bigPackStatusLiveData.value =
                    BigPackStatus(res.maxNumber, res.scannedTubesNum)
            }
            // 更新成功后设置此试管状态
            fragment.needStopScan = false
            // Cancelling first stops an older status job from running alongside this one.
            fragment.setBigPackTubeStatusJob?.cancel()
            fragment.lifecycleScope.launch {
                // With no scanned tube, an empty code is passed on.
                val tubeCode = fragment.viewModel.scanTube?.tubeCode ?: ""
                fragment.viewModel.setTubeStatus(tubeCode, 5)
                withContext(Dispatchers.Main) {
                    // 跳回SCAN页面
                    fragment.actionScanToScan(res?.maxNumber, res?.scannedTubesNum)
                }
            }
        } else {
            response as Result.Error
            // Code 8004 gets the same status update and navigation as success, with counts taken
            // from the fragment's cached mBigPackStatus.
            if (response.exception.code == 8004) {
                fragment.setBigPackTubeStatusJob?.cancel()
                fragment.lifecycleScope.launch {
                    val tubeCode = fragment.viewModel.scanTube?.tubeCode ?: ""
                    // 更新试管状态
                    fragment.viewModel.setTubeStatus(tubeCode, 5)
                    withContext(Dispatchers.Main) {
                        // 跳回SCAN页面
                        val mBigPackStatus = fragment.mBigPackStatus
                        fragment.actionScanToScan(mBigPackStatus?.maxNumber, mBigPackStatus?.scannedTubesNum)
                    }
                }
            } else {
                // The fallback text carries the error code when the exception has no message, and
                // rollbackPageNode is the current page.
                fragment.showDialog(
                    "提示",
                    response.exception.message ?: "更新大包码中的试管数量出现错误，code=${response.exception.code}",
                    true,
                    rollbackPageNode = fragment.pageNode
                )
            }
        }
    }
}
