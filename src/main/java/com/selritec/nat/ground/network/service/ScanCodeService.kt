package com.selritec.nat.ground.network.service

import com.selritec.nat.common.network.ServiceCreator
import com.selritec.nat.common.network.natToken
import com.selritec.nat.ground.network.api.ScanCodeApi
import com.selritec.nat.ground.network.model.HeartbeatReq
import com.selritec.nat.ground.network.model.LoginReq
import com.selritec.nat.ground.network.model.LogoutReq
import com.selritec.nat.ground.network.model.SamQRNameReq

/**
 * The scan-code API on the backend host. "nat.backend.url" (a system property) points it at
 * another server, as it does for NatService.
 */
object ScanCodeService {
    private const val DEFAULT_BASE_URL = "https://device-api.portable.example"

    private val baseUrl = System.getProperty("nat.backend.url") ?: DEFAULT_BASE_URL

    private val api by lazy { ServiceCreator.create(ScanCodeApi::class.java, baseUrl) }

    private fun authorization() = "Bearer $natToken"

    suspend fun login(req: LoginReq) = api.login(req)

    suspend fun logout(req: LogoutReq) = api.logout(authorization(), req)

    suspend fun heartbeat(req: HeartbeatReq) = api.heartbeat(authorization(), req)

    suspend fun getSamQRName(req: SamQRNameReq) = api.getSamQRName(authorization(), req)
}
