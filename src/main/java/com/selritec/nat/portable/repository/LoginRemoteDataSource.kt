/*
 * Suspend wrappers over NatService for sign-in and device setup. login builds LoginReq from its
 * four arguments, while the other calls pass their request or nothing. Each result comes back as
 * the raw HttpResult for a repository to convert.
 */
package com.selritec.nat.portable.repository

import com.selritec.nat.common.network.HttpResult
import com.selritec.nat.portable.repository.model.DeviceRegisterReq
import com.selritec.nat.portable.repository.model.DeviceRegisterRsp
import com.selritec.nat.portable.repository.model.InstitutionRsp
import com.selritec.nat.portable.repository.model.LoginReq
import com.selritec.nat.portable.repository.model.LoginRsp
import com.selritec.nat.portable.repository.model.SamQRNameReq
import com.selritec.nat.portable.repository.model.SamQRNameRsp
import com.selritec.nat.portable.repository.network.service.NatService

object LoginRemoteDataSource {

    suspend fun login(
        username: String,
        password: String,
        deviceId: String,
        imsi: String
    ): HttpResult<LoginRsp> {
        // The arguments go positionally into LoginReq, so their order must match that constructor.
        return NatService.login(LoginReq(username, password, deviceId, imsi))
    }

    suspend fun getInstitution(): HttpResult<InstitutionRsp> {
        return NatService.getInstitution()
    }

    suspend fun getSamQRName(req: SamQRNameReq): HttpResult<SamQRNameRsp> {
        return NatService.getSamQRName(req)
    }

    suspend fun deviceRegister(deviceRegisterReq: DeviceRegisterReq): HttpResult<DeviceRegisterRsp> {
        return NatService.deviceRegister(deviceRegisterReq)
    }

}
