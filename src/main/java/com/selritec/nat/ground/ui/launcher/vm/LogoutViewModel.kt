/*
 * Sends a logout request through ScanCodeRepo and identifies the device by Build.SERIAL; nothing
 * here observes the result.
 */
package com.selritec.nat.ground.ui.launcher.vm

import android.os.Build
import com.selritec.nat.common.base.BaseViewModel
import com.selritec.nat.ground.network.model.LogoutReq
import com.selritec.nat.ground.repo.ScanCodeRepo

class LogoutViewModel : BaseViewModel() {

    fun logout() {
        val deviceId = Build.SERIAL
        ScanCodeRepo.logout(LogoutReq(deviceId))
    }
}
