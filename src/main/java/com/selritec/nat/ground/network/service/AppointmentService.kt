/*
 * Turns each appointment call into a request on AppointmentApi with a bearer Authorization header
 * built from natToken at the moment of the call. Every function is suspend, so callers run it in a
 * coroutine and get back whatever the API interface returns.
 */
package com.selritec.nat.ground.network.service

import com.google.gson.Gson
import com.selritec.nat.common.network.ServiceCreator
import com.selritec.nat.common.network.backendBaseUrl
import com.selritec.nat.common.network.natToken
import com.selritec.nat.ground.network.api.AppointmentApi
import com.selritec.nat.ground.network.model.CreateAppoReq
import com.selritec.nat.ground.network.model.DeleteAppoReq
import com.selritec.nat.ground.network.model.PersonIdReq
import com.selritec.nat.ground.network.model.SearchAppoReq
import com.selritec.nat.ground.network.model.UserInfoReq
import com.selritec.nat.portable.appointment.vm.model.OcrLimitReq
import okhttp3.MultipartBody

/**
 * The appointment API on the backend host (backendBaseUrl, as for NatService).
 */
object AppointmentService {
    /**
     * Built on first use, so ServiceCreator runs and backendBaseUrl is read only when the first
     * appointment call is made.
     */
    private val api by lazy { ServiceCreator.create(AppointmentApi::class.java, backendBaseUrl) }

    /**
     * Read per call, so the token of the current login is sent.
     */
    private fun authorization() = "Bearer $natToken"

    suspend fun createAppo(req: CreateAppoReq) = api.createAppointment(authorization(), req)

    suspend fun searchAppo(req: SearchAppoReq) = api.searchAppointment(authorization(), req)

    suspend fun getPersonId(req: PersonIdReq) = api.getPersonId(authorization(), req)

    suspend fun queryUserInfo(req: UserInfoReq) = api.queryUserInfo(authorization(), req)

    suspend fun deleteAppo(req: DeleteAppoReq) = api.deleteAppo(authorization(), req)

    /**
     * Sent as a multipart form: one text part per field of the request.
     */
    suspend fun createUnAppo(req: com.selritec.nat.portable.appointment.vm.model.CreateAppoReq) =
        api.createUndocumentedAppointment(authorization(), MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            // Gson turns the request into a JSON object, and each top-level field becomes a text
            // part named after it. Gson skips null fields, so they send no part, and
            // value.asString needs a plain value such as a string or a number.
            Gson().toJsonTree(req).asJsonObject.entrySet().forEach { (name, value) ->
                addFormDataPart(name, value.asString)
            }
        }.build())

    suspend fun getOCRLimit(req: OcrLimitReq) = api.getOCR(authorization(), req)
}
