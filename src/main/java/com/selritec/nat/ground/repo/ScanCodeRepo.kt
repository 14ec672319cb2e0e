/*
 * Exposes login, logout and QR-name lookups from ScanCodeService as LiveData: each method runs its
 * service call inside the inherited fire block and converts the reply with toResult.
 */
package com.selritec.nat.ground.repo

import androidx.lifecycle.LiveData
import com.selritec.nat.common.base.BaseRepository
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.network.toResult
import com.selritec.nat.ground.network.model.LoginReq
import com.selritec.nat.ground.network.model.LoginRsp
import com.selritec.nat.ground.network.model.LogoutReq
import com.selritec.nat.ground.network.model.SamQRNameReq
import com.selritec.nat.ground.network.model.SamQRNameRsp
import com.selritec.nat.ground.network.service.ScanCodeService

object ScanCodeRepo : BaseRepository() {

    fun login(req: LoginReq) : LiveData<Result<LoginRsp>> = fire {
        ScanCodeService.login(req).toResult()
    }

    /**
     * Typed only as Result<Any>, so observers get no specific response model for logout.
     */
    fun logout(req: LogoutReq) : LiveData<Result<Any>> = fire {
        ScanCodeService.logout(req).toResult()
    }

    fun getSamQRName(req: SamQRNameReq) : LiveData<Result<SamQRNameRsp>> = fire {
        ScanCodeService.getSamQRName(req).toResult()
    }
}
