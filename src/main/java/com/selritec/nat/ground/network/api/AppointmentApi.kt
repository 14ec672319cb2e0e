/*
 * Declares Retrofit suspend POST endpoints for the appointment flow, from user lookup through
 * creating and deleting appointments. Each method sends the caller's appCode as the Authorization
 * header along with one request body. The reply comes wrapped in HttpResult, typed by that call's
 * response model.
 */
package com.selritec.nat.ground.network.api

import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.network.HttpResult
import com.selritec.nat.ground.network.model.CreateAppoReq
import com.selritec.nat.ground.network.model.DeleteAppoReq
import com.selritec.nat.ground.network.model.PersonIdReq
import com.selritec.nat.ground.network.model.PersonIdRsp
import com.selritec.nat.ground.network.model.SearchAppoReq
import com.selritec.nat.ground.network.model.SearchAppoRsp
import com.selritec.nat.ground.network.model.UserInfoReq
import com.selritec.nat.ground.network.model.UserInfoRsp
import com.selritec.nat.portable.appointment.vm.model.CreateAppoResp
import com.selritec.nat.portable.appointment.vm.model.OcrLimitReq
import com.selritec.nat.portable.appointment.vm.model.OcrLimitResp
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AppointmentApi {
    /**
     * Unlike the others, this path is under /v1/appointment2 without the /nat-app prefix. Because
     * every path here starts with a slash, Retrofit resolves it against the host alone and drops
     * any path segment of the base URL.
     */
    @POST("/v1/appointment2/userInfo")
    suspend fun queryUserInfo(
        @Header("Authorization") appCode: String,
        @Body userInfoReq: UserInfoReq
    ): HttpResult<UserInfoRsp>

    @POST("/nat-app/v1/appointment/searchAppointment")
    suspend fun searchAppointment(
        @Header("Authorization") appCode: String,
        @Body req: SearchAppoReq
    ): HttpResult<SearchAppoRsp>

    @POST("/nat-app/v1/appointment/genPersonId")
    suspend fun getPersonId(
        @Header("Authorization") appCode: String,
        @Body req: PersonIdReq
    ): HttpResult<PersonIdRsp>

    @POST("/nat-app/v1/appointment/createAppointment")
    suspend fun createAppointment(
        @Header("Authorization") appCode: String,
        @Body req: CreateAppoReq
    ): HttpResult<CommonRsp>

    @POST("/nat-app/v1/appointment/deleteAppointment")
    suspend fun deleteAppo(
        @Header("Authorization") appCode: String,
        @Body req: DeleteAppoReq
    ): HttpResult<CommonRsp>

    @POST("/nat-app/v1/scanCode/getOCR")
    suspend fun getOCR(
        @Header("Authorization") appCode: String,
        @Body req: OcrLimitReq
    ): HttpResult<OcrLimitResp>

    @POST("/nat-app/v1/appointment/createAppointmentUndocumented")
    suspend fun createUndocumentedAppointment(
        @Header("Authorization") appCode: String,
        @Body multipartBody: MultipartBody
    ): HttpResult<CreateAppoResp>
}
