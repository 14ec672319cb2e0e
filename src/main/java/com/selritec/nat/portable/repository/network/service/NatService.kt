/*
 * Wraps each backend call of the portable app in a suspend function that sends the shared token as
 * a "Bearer" header and returns the server's HttpResult unchanged. One OkHttp client with its
 * interceptors serves both the PortableApi implementation from ServiceCreator and the hand-built
 * blocking login in syncLogin. The module-level natToken, deviceInstName and accountInstName hold
 * the session. Only a successful login writes them, and every other call reads natToken at the
 * moment it runs. Calls made before a successful login therefore carry whatever natToken held at
 * that point.
 */
package com.selritec.nat.portable.repository.network.service

import com.selritec.nat.common.exception.log.ExpMsgUploadReq
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.network.HttpResult
import com.selritec.nat.common.network.ServiceCreator
import com.selritec.nat.common.network.deviceInstName
import com.selritec.nat.common.network.accountInstName
import com.selritec.nat.common.network.backendBaseUrl
import com.selritec.nat.common.network.natToken
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.appointment.vm.model.OcrLimitReq
import com.selritec.nat.portable.appointment.vm.model.OcrLimitResp
import com.selritec.nat.portable.repository.model.BigPackInfoReq
import com.selritec.nat.portable.repository.model.BigPackListReq
import com.selritec.nat.portable.repository.model.BigPackListRes
import com.selritec.nat.portable.repository.model.BindCountReq
import com.selritec.nat.portable.repository.model.BindCountRes
import com.selritec.nat.portable.repository.model.BindModifyReq
import com.selritec.nat.portable.repository.model.ChangeTubeNumInBigPackCodeReq
import com.selritec.nat.portable.repository.model.ChangeTubeNumInBigPackCodeRes
import com.selritec.nat.portable.repository.model.CheckTubeInBigPackCodeReq
import com.selritec.nat.portable.repository.model.CheckTubeInBigPackCodeRes
import com.selritec.nat.portable.repository.model.CheckUserStatusReq
import com.selritec.nat.portable.repository.model.CheckUserStatusRes
import com.selritec.nat.portable.repository.model.ClassificationBean
import com.selritec.nat.portable.repository.model.ClassificationRsp
import com.selritec.nat.portable.repository.model.DeleteTubeInBigPackCodeReq
import com.selritec.nat.portable.repository.model.DeleteTubeInBigPackCodeRes
import com.selritec.nat.portable.repository.model.DeleteTubeRes
import com.selritec.nat.portable.repository.model.DeviceRegisterReq
import com.selritec.nat.portable.repository.model.DeviceRegisterRsp
import com.selritec.nat.portable.repository.model.FindTubesBigPackCodeReq
import com.selritec.nat.portable.repository.model.FindTubesBigPackCodeRes
import com.selritec.nat.portable.repository.model.HeartbeatReq
import com.selritec.nat.portable.repository.model.HeartbeatRes
import com.selritec.nat.portable.repository.model.InstitutionReq
import com.selritec.nat.portable.repository.model.InstitutionRsp
import com.selritec.nat.portable.repository.model.IsBigPackCodePatternReq
import com.selritec.nat.portable.repository.model.LoginReq
import com.selritec.nat.portable.repository.model.LoginRsp
import com.selritec.nat.portable.repository.model.LogoutReq
import com.selritec.nat.portable.repository.model.MarkAbnormalReq
import com.selritec.nat.portable.repository.model.RemovePreBindByPersonsReq
import com.selritec.nat.portable.repository.model.RemovePreBindByPersonsRes
import com.selritec.nat.portable.repository.model.RemovePreBindWholeTubeReq
import com.selritec.nat.portable.repository.model.RemovePreBindWholeTubeRes
import com.selritec.nat.portable.repository.model.SamQRNameReq
import com.selritec.nat.portable.repository.model.SamQRNameRsp
import com.selritec.nat.portable.repository.model.ScanBigPackCodeReq
import com.selritec.nat.portable.repository.model.ScanBigPackCodeRes
import com.selritec.nat.portable.repository.model.SealedTubesBoxReq
import com.selritec.nat.portable.repository.model.SealedTubesBoxRes
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.TubeCodeReq
import com.selritec.nat.portable.repository.model.TubeExistRes
import com.selritec.nat.portable.repository.model.TubeListContent
import com.selritec.nat.portable.repository.model.TubeListReq
import com.selritec.nat.portable.repository.model.TubePersonRes
import com.selritec.nat.portable.repository.model.UserInfoChannel
import com.selritec.nat.portable.repository.model.UserInfoChannelRes
import com.selritec.nat.portable.repository.network.AppCodePortableIntercepter
import com.selritec.nat.portable.repository.network.RefreshTokenInterceptor
import com.selritec.nat.portable.repository.network.TimeoutInterceptor
import com.selritec.nat.portable.repository.network.api.PortableApi

import java.util.UUID

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

object NatService {
    /**
     * Read once; the system property "nat.backend.url" points the app at another server, such as
     * the stand-in backend (see backendBaseUrl).
     */
    private val PORTABLE_BASE_URL = backendBaseUrl

    /**
     * OkHttp runs application interceptors in the order they are added, so the refresh, app-code
     * and timeout interceptors act on a request before the logging interceptor sees it. This
     * client is shared by service and syncLogin, so the raw login request passes through the same
     * chain.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(RefreshTokenInterceptor())
        .addInterceptor(AppCodePortableIntercepter())
        .addInterceptor(TimeoutInterceptor())
        .addInterceptor(HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            // Sends each line from the HTTP logger to the app's Logger at debug level.
            override fun log(message: String) {
                Logger.d(message)
            }
        }).setLevel(getLogLevel()))
        .build()
    /**
     * Created once, when NatService is first used, from the base URL read at that moment. A later
     * change to backendBaseUrl does not move calls made through this instance or syncLogin.
     */
    private val service: PortableApi =
        ServiceCreator.create(PortableApi::class.java, PORTABLE_BASE_URL, client)

    /**
     * BASIC logs only the request and response lines, not headers or bodies, so tokens and
     * passwords in headers or JSON bodies stay out of the log.
     */
    private fun getLogLevel(): HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BASIC

    /**
     * natToken and the two institution names change only when code is 200 and result is non-null.
     * For example, a 401 reply or a 200 with a null result leaves the earlier token in place, and
     * the reply is still returned to the caller.
     */
    suspend fun login(loginReq: LoginReq): HttpResult<LoginRsp> {
        val result = service.login(loginReq)
        if (result.code == 200) {
            result.result?.let { loginRsp ->
                natToken = loginRsp.token
                deviceInstName = loginRsp.deviceInstName
                accountInstName = loginRsp.accountInstName
            }
        }
        return result
    }

    /**
     * Blocks the calling thread and returns the raw OkHttp Response, which the caller must close.
     * Unlike login, it does not store the returned token in natToken.
     */
    fun syncLogin(): Response {
        val jsonObject = JSONObject()
        // Credentials come from LoginInfoStore at call time, so they reflect whatever was last
        // saved there.
        jsonObject.put("username", LoginInfoStore.userId)
        jsonObject.put("password", LoginInfoStore.password)
        jsonObject.put("deviceId", DeviceUtils.getDeviceId())
        // A fresh random requestId is generated on each call, so two retries never share one.
        jsonObject.put("requestId", UUID.randomUUID().toString())

        // The JSON object is serialized once into the request body with an application/json media
        // type.
        val body: RequestBody =
            jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
        val request: Request = Request.Builder()
            .url("${PORTABLE_BASE_URL}/nat/v1/scanCode/login")
            .addHeader("Content-Type", "application/json;charset=utf-8")
            .post(body)
            .build()
        // execute() throws an IOException on connection failure or timeout instead of returning a
        // Response, so callers must catch it.
        return client.newCall(request).execute()
    }

    suspend fun getInstitution(): HttpResult<InstitutionRsp> {
        // Sends an InstitutionReq built only from its defaults. The server identifies the caller
        // through the token alone.
        return service.getInstitution("Bearer $natToken", InstitutionReq())
    }

    suspend fun binding(tube: Tube): HttpResult<CommonRsp> {
        return service.binding("Bearer $natToken", tube)
    }

    suspend fun tubeModify(bindModifyReq: BindModifyReq): HttpResult<CommonRsp> {
        return service.tubeModify("Bearer $natToken", bindModifyReq)
    }

    suspend fun isTubeExist(tubeCode: String, samDevCode: String): HttpResult<TubeExistRes> {
        // The second TubeCodeReq field is explicitly null here, and samDevCode fills the third
        // position.
        return service.isTubeExist("Bearer $natToken", TubeCodeReq(tubeCode, null, samDevCode))
    }

    suspend fun getPersonByTube(tubeCode: String, id: String?): HttpResult<TubePersonRes> {
        // The optional id goes in the second TubeCodeReq position, and the third position is left
        // at its default.
        return service.getPersonByTube("Bearer $natToken", TubeCodeReq(tubeCode, id))
    }

    suspend fun deleteTube(tubeCode: String): HttpResult<DeleteTubeRes> {
        // Only the tube code identifies the tube to delete; the second field is null.
        return service.deleteTube("Bearer $natToken", TubeCodeReq(tubeCode, null))
    }

    suspend fun getUserInfoByChannel(userInfoChannel: UserInfoChannel): HttpResult<UserInfoChannelRes> {
        return service.getUserInfoByChannel("Bearer $natToken", userInfoChannel)
    }

    suspend fun getOCRLimit(ocrLimitReq: OcrLimitReq): HttpResult<OcrLimitResp> {
        return service.getOCRLimit("Bearer $natToken", ocrLimitReq)
    }

    suspend fun logout(logoutReq: LogoutReq): HttpResult<Any> {
        return service.logout("Bearer $natToken", logoutReq)
    }

    suspend fun heartbeat(heartbeatReq: HeartbeatReq): HttpResult<HeartbeatRes> {
        return service.heartbeat("Bearer $natToken", heartbeatReq)
    }

    suspend fun getPersonStatus(checkUserStatusReq: CheckUserStatusReq): HttpResult<CheckUserStatusRes> {
        return service.getPersonStatus("Bearer $natToken", checkUserStatusReq)
    }

    suspend fun getTubeCountByDate(bindCountReq: BindCountReq): HttpResult<BindCountRes> {
        return service.getTubeCountByDate("Bearer $natToken", bindCountReq)
    }

    suspend fun getClassification(): HttpResult<List<ClassificationRsp>> {
        // areaCode is read from LoginInfoStore on each call, so a changed area takes effect
        // without logging in again.
        return service.classification(
            "Bearer $natToken",
            ClassificationBean(areaCode = LoginInfoStore.areaCode)
        )
    }

    suspend fun getTubeList(tubeListReq: TubeListReq): HttpResult<List<TubeListContent>> {
        return service.getTubeList(
            "Bearer $natToken",
            tubeListReq
        )
    }

    suspend fun uploadExpMsg(req: ExpMsgUploadReq): HttpResult<CommonRsp> {
        return service.uploadExpMsg("Bearer $natToken", req)
    }

    suspend fun markTubeOrPersonAbnormal(markAbnormalReq: MarkAbnormalReq): HttpResult<CommonRsp> {
        // Forwards to the API method named markAbnormal; the same request covers both tubes and
        // persons.
        return service.markAbnormal("Bearer $natToken", markAbnormalReq)
    }

    // sam二维码扫描
    suspend fun getSamQRName(req: SamQRNameReq): HttpResult<SamQRNameRsp> {
        // Sends the request object as given, with no local checks on its content.
        return service.getSamQRName("Bearer $natToken", req)
    }

    //    设备注册
    suspend fun deviceRegister(deviceRegisterReq: DeviceRegisterReq): HttpResult<DeviceRegisterRsp> {
        // Uses the current natToken like the others, so registration made before login sends
        // whatever token is stored.
        return service.deviceRegister("Bearer $natToken", deviceRegisterReq)
    }

    //    大包装二维码扫描
    suspend fun scanBigPackCode(scanBigPackCodeReq: ScanBigPackCodeReq): HttpResult<ScanBigPackCodeRes> {
        // The scanned code content travels inside ScanBigPackCodeReq unchanged.
        return service.scanBigPackCode("Bearer $natToken", scanBigPackCodeReq)
    }

    //    是否支持大包装方式
    suspend fun isSupportBigPackMode(instId: String): HttpResult<Boolean> {
        // Wraps the institution id in IsBigPackCodePatternReq. HttpResult carries the server's
        // Boolean answer, which can be absent if the call fails.
        return service.isSupportBigPackMode("Bearer $natToken", IsBigPackCodePatternReq(instId))
    }

    //    大包装批次管理
    suspend fun getBigPackList(bigPackListReq: BigPackListReq): HttpResult<List<BigPackListRes>> {
        // Returns the batch list exactly as the server pages or filters it according to
        // BigPackListReq.
        return service.getBigPackList("Bearer $natToken", bigPackListReq)
    }

    //    大包列表的样本信息列表
    suspend fun getTubesListByBigPackCode(bigPackInfoReq: BigPackInfoReq): HttpResult<List<TubeListContent>> {
        // Returns the same TubeListContent shape as getTubeList, so both lists can share display
        // code.
        return service.getTubesListByBigPackCode("Bearer $natToken", bigPackInfoReq)
    }

    //    封装大包装
    suspend fun sealedTubesBox(
        bigPackCode: String,
        sealingInAdvanceFlag: Boolean?,
    ): HttpResult<SealedTubesBoxRes> {
        // sealingInAdvanceFlag is passed through as given, including null. The server decides how
        // a missing flag is treated.
        return service.sealedTubesBox(
            "Bearer $natToken",
            SealedTubesBoxReq(bigPackCode, sealingInAdvanceFlag)
        )
    }

    //    校验样本是否在指定大包装内
    suspend fun checkTubeInBigPackCode(
        bigPackCode: String,
        tubeCode: String,
    ): HttpResult<CheckTubeInBigPackCodeRes> {
        // bigPackCode and tubeCode are both Strings, so swapped arguments compile and send swapped
        // values. The same holds for the three calls below.
        return service.checkTubeInBigPackCode(
            "Bearer $natToken",
            CheckTubeInBigPackCodeReq(bigPackCode, tubeCode)
        )
    }

    //    删除大包装中的样本
    suspend fun deleteTubeInBigPackCode(
        bigPackCode: String,
        tubeCode: String,
    ): HttpResult<DeleteTubeInBigPackCodeRes> {
        // Builds the request from the pack code first and the tube code second, matching
        // DeleteTubeInBigPackCodeReq's parameter order.
        return service.deleteTubeInBigPackCode(
            "Bearer $natToken",
            DeleteTubeInBigPackCodeReq(bigPackCode, tubeCode)
        )
    }

    //    大包装样本替换更换
    suspend fun changeTubeNumInBigPackCode(
        bigPackCode: String,
        tubeCode: String,
    ): HttpResult<ChangeTubeNumInBigPackCodeRes> {
        // Only the pack and tube codes are sent; no old tube number is included in this request.
        return service.changeTubeNumInBigPackCode(
            "Bearer $natToken",
            ChangeTubeNumInBigPackCodeReq(bigPackCode, tubeCode)
        )
    }

    //    大包装查询样本是否在列表中
    suspend fun findTubesBigPackCode(
        bigPackCode: String,
        tubeCode: String,
    ): HttpResult<FindTubesBigPackCodeRes> {
        // Pairs the pack code with the tube code to look up, in that order.
        return service.findTubesBigPackCode(
            "Bearer $natToken",
            FindTubesBigPackCodeReq(bigPackCode, tubeCode)
        )
    }

    suspend fun removePreBindByPersons(removePreBindByPersonsReq: RemovePreBindByPersonsReq): HttpResult<RemovePreBindByPersonsRes> {
        // Forwards the person-based removal request untouched, with the current token.
        return service.removePreBindByPersons("Bearer $natToken", removePreBindByPersonsReq)
    }

    suspend fun removePreBindWholeTube(removePreBindWholeTubeReq: RemovePreBindWholeTubeReq): HttpResult<RemovePreBindWholeTubeRes> {
        // Forwards the whole-tube removal request untouched. Any server-side rejection arrives
        // inside the returned HttpResult.
        return service.removePreBindWholeTube("Bearer $natToken", removePreBindWholeTubeReq)
    }
}
