/*
 * Wraps ScanCodeApi for the sign-in and session calls; every call except login sends "Bearer" plus
 * the current natToken, and login sends no Authorization header.
 */
package com.selritec.nat.ground.network.service

import com.selritec.nat.common.network.ServiceCreator
import com.selritec.nat.common.network.backendBaseUrl
import com.selritec.nat.common.network.natToken
import com.selritec.nat.ground.network.api.ScanCodeApi
import com.selritec.nat.ground.network.model.HeartbeatReq
import com.selritec.nat.ground.network.model.LoginReq
import com.selritec.nat.ground.network.model.LogoutReq
import com.selritec.nat.ground.network.model.SamQRNameReq

/**
 * The scan-code API on the backend host (backendBaseUrl, as for NatService).
 */
object ScanCodeService {
    /**
     * Created on the first call, as in the appointment service.
     */
    private val api by lazy { ServiceCreator.create(ScanCodeApi::class.java, backendBaseUrl) }

    private fun authorization() = "Bearer $natToken"

    suspend fun login(req: LoginReq) = api.login(req)

    suspend fun logout(req: LogoutReq) = api.logout(authorization(), req)

    suspend fun heartbeat(req: HeartbeatReq) = api.heartbeat(authorization(), req)

    suspend fun getSamQRName(req: SamQRNameReq) = api.getSamQRName(authorization(), req)
}
