/*
 * Declares Retrofit suspend POST endpoints for a scan-code session. login is the only one without
 * an Authorization header, and its reply is a LoginRsp. The other three each send a token string
 * in that header.
 */
package com.selritec.nat.ground.network.api

import com.selritec.nat.common.network.HttpResult
import com.selritec.nat.ground.network.model.HeartbeatReq
import com.selritec.nat.ground.network.model.HeartbeatRsp
import com.selritec.nat.ground.network.model.LoginReq
import com.selritec.nat.ground.network.model.LoginRsp
import com.selritec.nat.ground.network.model.LogoutReq
import com.selritec.nat.ground.network.model.SamQRNameReq
import com.selritec.nat.ground.network.model.SamQRNameRsp
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ScanCodeApi {
    @POST("/nat/v1/scanCode/login")
    suspend fun login(@Body loginReq: LoginReq): HttpResult<LoginRsp>

    /**
     * The reply type is HttpResult<Any>, so callers get no typed body from it.
     */
    @POST("/nat/v1/scanCode/logout")
    suspend fun logout(
        @Header("Authorization") token: String,
        @Body logoutReq: LogoutReq
    ): HttpResult<Any>

    /**
     * The deviceId travels in HeartbeatReq, and each new request object gets its own random
     * requestId.
     */
    @POST("/nat/v1/scanCode/checkHeart")
    suspend fun heartbeat(
        @Header("Authorization") token: String,
        @Body heartbeatReq: HeartbeatReq
    ): HttpResult<HeartbeatRsp>

    @POST("/nat/v1/scanCode/getSamQRName")
    suspend fun getSamQRName(
        @Header("Authorization") token: String,
        @Body samQRNameReq: SamQRNameReq
    ): HttpResult<SamQRNameRsp>
}
