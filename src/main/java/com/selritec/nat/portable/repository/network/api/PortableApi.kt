/*
 * Declares the Retrofit endpoints used by this repository. Every method is a suspending POST whose
 * body is a request model and whose reply is parsed into HttpResult around the named result type.
 * All methods except login take the Authorization value as a parameter, so callers pass the token
 * on each call. RefreshTokenInterceptor replaces that header when it replays a request after a 401
 * code. Paths under scanCode cover device, login, tube and binding calls, while bigPackCode paths
 * handle big pack codes. Some methods add timeout headers, which TimeoutInterceptor turns into
 * per-call limits.
 */
package com.selritec.nat.portable.repository.network.api

import com.selritec.nat.common.exception.log.ExpMsgUploadReq
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.network.HttpResult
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
import com.selritec.nat.portable.repository.network.CONNECT_TIMEOUT
import com.selritec.nat.portable.repository.network.READ_TIMEOUT
import com.selritec.nat.portable.repository.network.WRITE_TIMEOUT
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface PortableApi {

    /**
     * The HttpResult envelope returned here carries the code that RefreshTokenInterceptor reads to
     * decide on re-login.
     */
    @POST("/nat/v1/scanCode/checkHeart")
    suspend fun heartbeat(
        @Header("Authorization") token: String,
        @Body heartbeatReq: HeartbeatReq
    ): HttpResult<HeartbeatRes>

    /**
     * The result is a MutableList of ClassificationRsp rather than a single object, unlike most
     * calls here.
     */
    @POST("/nat/v1/scanCode/getNatClassification")
    suspend fun classification(
        @Header ("Authorization") token: String,
        @Body classificationBean: ClassificationBean
    ):HttpResult<MutableList<ClassificationRsp>>

    /**
     * This is the only call without an Authorization parameter. Its URL contains login, so
     * RefreshTokenInterceptor returns its response without checking the code.
     */
    @POST("/nat/v1/scanCode/login")
    suspend fun login(@Body loginReq: LoginReq): HttpResult<LoginRsp>

    /**
     * HttpResult<Any> leaves the result untyped. The URL contains logout, so the re-login path is
     * skipped here too.
     */
    @POST("/nat/v1/scanCode/logout")
    suspend fun logout(@Header("Authorization") token: String, @Body logoutReq: LogoutReq): HttpResult<Any>

    /**
     * No timeout headers are set here, so TimeoutInterceptor leaves the chain's configured
     * timeouts in place.
     */
    @POST("/nat/v1/scanCode/deviceRegister")
    suspend fun deviceRegister(@Header("Authorization") token: String,
                               @Body deviceRegisterReq: DeviceRegisterReq) : HttpResult<DeviceRegisterRsp>

    /**
     * TimeoutInterceptor reads each of these three headers as 3000, so connect, read and write
     * each give up after 3 seconds instead of the chain defaults.
     */
    @POST("/nat/v1/scanCode/binding")
    @Headers(CONNECT_TIMEOUT+":3000", READ_TIMEOUT+":3000", WRITE_TIMEOUT+":3000")
    suspend fun binding(@Header("Authorization") token: String,
                        @Body tube: Tube
    ): HttpResult<CommonRsp>

    /**
     * Uses the same 3000 ms limits as binding. TubeCodeReq is also the body for deleteTube and
     * getPersonByTube.
     */
    @POST("/nat/v1/scanCode/isExist")
    @Headers(CONNECT_TIMEOUT+":3000", READ_TIMEOUT+":3000", WRITE_TIMEOUT+":3000")
    suspend fun isTubeExist(@Header("Authorization") token: String,
                            @Body tubeCodeReq: TubeCodeReq
    ): HttpResult<TubeExistRes>

    /**
     * Returns rows as TubeListContent, the same element type that getTubesListByBigPackCode
     * returns.
     */
    @POST("/nat/v1/scanCode/tubelist")
    suspend fun getTubeList( @Header("Authorization") token: String,
                             @Body tubeListReq: TubeListReq
    ):HttpResult<MutableList<TubeListContent>>

    /**
     * CommonRsp is the shared reply type, also used by binding, tubeModify and uploadExpMsg.
     */
    @POST("/nat/v1/scanCode/markabnormal")
    suspend fun markAbnormal(@Header("Authorization") token: String,
                             @Body markAbnormalReq: MarkAbnormalReq
    ):HttpResult<CommonRsp>

    @POST("/nat/v1/scanCode/getUserInfoByChannel")
    suspend fun getUserInfoByChannel(@Header("Authorization") token: String,
                                     @Body userInfoChannel: UserInfoChannel
    ):HttpResult<UserInfoChannelRes>

    @POST("/nat/v1/scanCode/getSamQRName")
    suspend fun getSamQRName(@Header("Authorization") token: String,
                             @Body samQRNameReq: SamQRNameReq
    ):HttpResult<SamQRNameRsp>

    @POST("/nat/v1/scanCode/getInstitution")
    suspend fun getInstitution(@Header("Authorization") token: String,
                               @Body institutionReq: InstitutionReq
    ):HttpResult<InstitutionRsp>

    @POST("/nat/v1/scanCode/tubeDelete")
    suspend fun deleteTube(@Header("Authorization") token: String,
                           @Body tubeCodeReq: TubeCodeReq
    ):HttpResult<DeleteTubeRes>

    @POST("/nat/v1/scanCode/tubeModify")
    suspend fun tubeModify(@Header("Authorization") token: String,
                           @Body bindModifyReq: BindModifyReq
    ):HttpResult<CommonRsp>

    @POST("/nat/v1/scanCode/getPersonByTube")
    suspend fun getPersonByTube(@Header("Authorization") token: String,
                                @Body tubeCodeReq: TubeCodeReq
    ):HttpResult<TubePersonRes>

    /**
     * The method name differs from the path: this posts a BindCountReq to bindingCount.
     */
    @POST("/nat/v1/scanCode/bindingCount")
    suspend fun getTubeCountByDate(@Header("Authorization") token: String,
                                   @Body bindCountReq: BindCountReq
    ):HttpResult<BindCountRes>

    /**
     * Takes the ExpMsgUploadReq type that InspectionExpMsgRemoteDS builds from an ExpMsg and posts
     * it to deviceLog.
     */
    @POST("/nat/v1/scanCode/deviceLog")
    suspend fun uploadExpMsg(@Header("Authorization") token: String,
                             @Body expMsgUploadReq:ExpMsgUploadReq
    ): HttpResult<CommonRsp>

    /**
     * Posts to getOCR. Its request and reply models come from the appointment vm.model package,
     * not the repository model package.
     */
    @POST("/nat/v1/scanCode/getOCR")
    suspend fun getOCRLimit(
        @Header ("Authorization") token: String,
        @Body req: OcrLimitReq):HttpResult<OcrLimitResp>

    @Headers(CONNECT_TIMEOUT+":3000", READ_TIMEOUT+":3000", WRITE_TIMEOUT+":3000")
    @POST("/nat/v1/scanCode/preBind")
    suspend fun getPersonStatus(@Header("Authorization") token: String,
                                @Body checkUserStatusReq: CheckUserStatusReq
    ):HttpResult<CheckUserStatusRes>

    /**
     * This call and removePreBindByPersons below post to separate paths, each with its own request
     * and result type.
     */
    @POST("/nat/v1/scanCode/removePreBindWholeTube")
    suspend fun removePreBindWholeTube(@Header("Authorization") token: String,
                             @Body removePreBindWholeTubeReq: RemovePreBindWholeTubeReq
    ):HttpResult<RemovePreBindWholeTubeRes>

    @POST("/nat/v1/scanCode/removePreBindByPersons")
    suspend fun removePreBindByPersons(@Header("Authorization") token: String,
                                       @Body removePreBindByPersonsReq: RemovePreBindByPersonsReq
    ):HttpResult<RemovePreBindByPersonsRes>

    /**
     * HttpResult<Boolean> carries a bare flag as its result. This is the first of three
     * bigPackCode calls limited to 3000 ms.
     */
    @Headers(CONNECT_TIMEOUT+":3000", READ_TIMEOUT+":3000", WRITE_TIMEOUT+":3000")
    @POST("/nat/v1/bigPackCode/isBigPackCodePattern")
    suspend fun isSupportBigPackMode(@Header("Authorization") token: String,
                                     @Body isBigPackCodePatternReq: IsBigPackCodePatternReq
    ): HttpResult<Boolean>

    @Headers(CONNECT_TIMEOUT+":3000", READ_TIMEOUT+":3000", WRITE_TIMEOUT+":3000")
    @POST("/nat/v1/bigPackCode/scanBigPackCode")
    suspend fun scanBigPackCode(@Header("Authorization") token: String,
                                @Body scanBigPackCodeReq: ScanBigPackCodeReq
    ): HttpResult<ScanBigPackCodeRes>

    /**
     * This is the last method in the interface with the timeout headers. The bigPackCode calls
     * after it run with the chain's timeouts.
     */
    @Headers(CONNECT_TIMEOUT+":3000", READ_TIMEOUT+":3000", WRITE_TIMEOUT+":3000")
    @POST("/nat/v1/bigPackCode/checkTubeInBigPackCode")
    suspend fun checkTubeInBigPackCode(@Header("Authorization") token: String,
                                       @Body checkTubeInBigPackCodeReq: CheckTubeInBigPackCodeReq
    ): HttpResult<CheckTubeInBigPackCodeRes>

    @POST("/nat/v1/bigPackCode/sealedTubesBox")
    suspend fun sealedTubesBox(@Header("Authorization") token: String,
                               @Body sealedTubesBoxReq: SealedTubesBoxReq
    ): HttpResult<SealedTubesBoxRes>

    @POST("/nat/v1/bigPackCode/deleteTubeInBigPackCode")
    suspend fun deleteTubeInBigPackCode(
        @Header("Authorization") token: String,
        @Body deleteTubeInBigPackCodeReq: DeleteTubeInBigPackCodeReq
    ): HttpResult<DeleteTubeInBigPackCodeRes>

    @POST("/nat/v1/bigPackCode/changeTubeNumInBigPackCode")
    suspend fun changeTubeNumInBigPackCode(
        @Header("Authorization") token: String,
        @Body changeTubeNumInBigPackCodeReq: ChangeTubeNumInBigPackCodeReq
    ): HttpResult<ChangeTubeNumInBigPackCodeRes>

    @POST("/nat/v1/bigPackCode/findTubesBigPackCode")
    suspend fun findTubesBigPackCode(
        @Header("Authorization") token: String,
        @Body findTubesBigPackCodeReq: FindTubesBigPackCodeReq
    ): HttpResult<FindTubesBigPackCodeRes>

    @POST("/nat/v1/bigPackCode/findBigPackCodeList")
    suspend fun getBigPackList(
        @Header("Authorization") token: String,
        @Body bigPackListReq: BigPackListReq
    ): HttpResult<MutableList<BigPackListRes>>

    /**
     * Reuses TubeListContent from getTubeList, so code reading either list handles the same
     * element type.
     */
    @POST("/nat/v1/bigPackCode/findTubesListInBigPackCode")
    suspend fun getTubesListByBigPackCode(
        @Header("Authorization") token: String,
        @Body bigPackInfoReq: BigPackInfoReq
    ): HttpResult<MutableList<TubeListContent>>
}
