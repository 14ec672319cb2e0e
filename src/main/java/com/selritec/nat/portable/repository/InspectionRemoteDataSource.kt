/*
 * Thin suspend wrappers over NatService for the inspection flow. Most methods log a key code
 * first, build a request model from plain arguments where one is needed, and return the HttpResult
 * unchanged. The object declares no fields. Converting results to Result and any local-storage
 * side effects happen in InspectionRepository, which takes this object as its remote source.
 */
package com.selritec.nat.portable.repository

import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.network.HttpResult
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.appointment.vm.model.OcrLimitReq
import com.selritec.nat.portable.appointment.vm.model.OcrLimitResp
import com.selritec.nat.portable.repository.model.BigPackInfoReq
import com.selritec.nat.portable.repository.model.BigPackListReq
import com.selritec.nat.portable.repository.model.BigPackListRes
import com.selritec.nat.portable.repository.model.BindCountReq
import com.selritec.nat.portable.repository.model.BindCountRes
import com.selritec.nat.portable.repository.model.BindModifyReq
import com.selritec.nat.portable.repository.model.ChangeTubeNumInBigPackCodeRes
import com.selritec.nat.portable.repository.model.CheckTubeInBigPackCodeRes
import com.selritec.nat.portable.repository.model.CheckUserStatusReq
import com.selritec.nat.portable.repository.model.CheckUserStatusRes
import com.selritec.nat.portable.repository.model.ClassificationRsp
import com.selritec.nat.portable.repository.model.DeleteTubeInBigPackCodeRes
import com.selritec.nat.portable.repository.model.DeleteTubeRes
import com.selritec.nat.portable.repository.model.FindTubesBigPackCodeRes
import com.selritec.nat.portable.repository.model.HeartbeatReq
import com.selritec.nat.portable.repository.model.HeartbeatRes
import com.selritec.nat.portable.repository.model.LogoutReq
import com.selritec.nat.portable.repository.model.MarkAbnormalReq
import com.selritec.nat.portable.repository.model.RemovePreBindByPersonsReq
import com.selritec.nat.portable.repository.model.RemovePreBindByPersonsRes
import com.selritec.nat.portable.repository.model.RemovePreBindWholeTubeReq
import com.selritec.nat.portable.repository.model.RemovePreBindWholeTubeRes
import com.selritec.nat.portable.repository.model.ScanBigPackCodeReq
import com.selritec.nat.portable.repository.model.ScanBigPackCodeRes
import com.selritec.nat.portable.repository.model.SealedTubesBoxRes
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.TubeExistRes
import com.selritec.nat.portable.repository.model.TubeListContent
import com.selritec.nat.portable.repository.model.TubeListReq
import com.selritec.nat.portable.repository.model.TubePersonRes
import com.selritec.nat.portable.repository.model.UserInfoChannel
import com.selritec.nat.portable.repository.model.UserInfoChannelRes
import com.selritec.nat.portable.repository.network.service.NatService

/**
 * Declared as an object, so there is a single shared instance, which InspectionRepository receives
 * as a constructor argument.
 */
object InspectionRemoteDataSource {

    /**
     * The whole Tube model is sent as the body, but only tubeCode is logged, so the attached users
     * never reach the log.
     */
    suspend fun bindTubeUsers(tube: Tube): HttpResult<CommonRsp> {
        Logger.d("bindTubeUsers tubeCode:${tube.tubeCode}")
        return NatService.binding(tube)
    }

    suspend fun tubeModify(bindModifyReq: BindModifyReq): HttpResult<CommonRsp> {
        Logger.d("tubeModify tubeCode:${bindModifyReq.tubeCode}")
        return NatService.tubeModify(bindModifyReq)
    }

    /**
     * samDevCode goes along with the tube code. The TubeExistRes answer is returned untouched, so
     * what an existing tube means is left to the caller.
     */
    suspend fun isTubeExist(
        tubeCode: String,
        samDevCode: String
    ): HttpResult<TubeExistRes> {
        Logger.d("isTubeExist tubeCode:$tubeCode")
        return NatService.isTubeExist(tubeCode, samDevCode)
    }

    /**
     * id is nullable and passed on as is; null is not replaced with a default here.
     */
    suspend fun getPersonByTube(tubeCode: String, id: String?): HttpResult<TubePersonRes> {
        Logger.d("getPersonByTube tubeCode:$tubeCode")
        return NatService.getPersonByTube(tubeCode, id)
    }

    suspend fun deleteTube(tubeCode: String): HttpResult<DeleteTubeRes> {
        Logger.d("deleteTube tubeCode:$tubeCode")
        return NatService.deleteTube(tubeCode)
    }

    /**
     * The result type is Any, so callers can only check the outcome, not read a typed body.
     */
    suspend fun logout(deviceId: String): HttpResult<Any> {
        Logger.d("logout deviceId:$deviceId")
        return NatService.logout(LogoutReq(deviceId))
    }

    /**
     * InspectionRepository.heartbeat catches any exception thrown from this call and turns it into
     * Result.Error.
     */
    suspend fun heartbeat(deviceId: String): HttpResult<HeartbeatRes> {
        Logger.d("heartbeat heartbeat:$deviceId")
        return NatService.heartbeat(HeartbeatReq(deviceId))
    }

    /**
     * The five arguments go positionally into CheckUserStatusReq, so their order must match that
     * constructor. samId and tubeCode may be null.
     */
    suspend fun getPersonStatus(
        userId: String,
        phone: String,
        samId: String?,
        tubeCode: String?,
        samDevCode: String
    ): HttpResult<CheckUserStatusRes> {
        // Only userId and tubeCode are logged; phone stays out of the log.
        Logger.d("getPersonStatus userId:$userId,tubeCode$tubeCode")
        return NatService.getPersonStatus(
            CheckUserStatusReq(
                userId,
                phone,
                samId,
                tubeCode,
                samDevCode
            )
        )
    }

    suspend fun getTubeCountByDate(date: String): HttpResult<BindCountRes> {
        Logger.d("getTubeCountByDate date:$date")
        return NatService.getTubeCountByDate(BindCountReq(date))
    }

    suspend fun getClassification(): HttpResult<List<ClassificationRsp>> {
        return NatService.getClassification()
    }

    /**
     * pageNo and pageSize go into TubeListReq unchecked, so any range rules are enforced by the
     * server, not here.
     */
    suspend fun getTubeList(
        date: String,
        pageNo: Int,
        pageSize: Int
    ): HttpResult<List<TubeListContent>> {
        Logger.d("getTubeList date:${date}")
        return NatService.getTubeList(TubeListReq(date, pageNo, pageSize))
    }

    /**
     * All five values go positionally into MarkAbnormalReq, so their order must match it. code, id
     * and checkedPerson may be null. Nothing is logged for this call.
     */
    suspend fun markTubeOrPersonAbnormal(
        code: String?,
        type: Int,
        abnormalCause: String,
        id: String?,
        checkedPerson: String?
    ): HttpResult<CommonRsp> {
        return NatService.markTubeOrPersonAbnormal(
            MarkAbnormalReq(
                code, type,
                abnormalCause, id, checkedPerson
            )
        )
    }

    suspend fun getUserInfoByChannel(userInfoChannel: UserInfoChannel): HttpResult<UserInfoChannelRes> {
        return NatService.getUserInfoByChannel(userInfoChannel)
    }

    suspend fun getOCRLimit(ocrLimitReq: OcrLimitReq): HttpResult<OcrLimitResp> {
        return NatService.getOCRLimit(ocrLimitReq)
    }

    suspend fun scanBigPackCode(scanBigPackCodeReq: ScanBigPackCodeReq): HttpResult<ScanBigPackCodeRes> {
        return NatService.scanBigPackCode(scanBigPackCodeReq)
    }

    /**
     * The response body is a bare Boolean for the given instId.
     */
    suspend fun isSupportBigPackMode(instId: String): HttpResult<Boolean> {
        return NatService.isSupportBigPackMode(instId)
    }

    suspend fun getBigPackList(account: String): HttpResult<List<BigPackListRes>> {
        return NatService.getBigPackList(BigPackListReq(account))
    }

    suspend fun getTubesListByBigPackCode(bigPackCode: String): HttpResult<List<TubeListContent>> {
        return NatService.getTubesListByBigPackCode(BigPackInfoReq(bigPackCode))
    }
    /**
     * sealingInAdvanceFlag is nullable and forwarded as is, so null stays distinct from false at
     * this layer.
     */
    suspend fun sealedTubesBox(bigPackCode:String, sealingInAdvanceFlag:Boolean?): HttpResult<SealedTubesBoxRes> {
        return NatService.sealedTubesBox(bigPackCode, sealingInAdvanceFlag)
    }

    /**
     * Like the other big-pack methods below, this takes the pack code and one tube code as
     * separate arguments rather than a request model.
     */
    suspend fun checkTubeInBigPackCode(bigPackCode: String, tubeCode: String): HttpResult<CheckTubeInBigPackCodeRes> {
        Logger.d("checkTubeInBigPackCode tubeCode:$tubeCode")
        return NatService.checkTubeInBigPackCode(bigPackCode, tubeCode)
    }

    suspend fun deleteTubeInBigPackCode(bigPackCode: String, tubeCode: String): HttpResult<DeleteTubeInBigPackCodeRes> {
        Logger.d("deleteTubeInBigPackCode tubeCode:$tubeCode")
        return NatService.deleteTubeInBigPackCode(bigPackCode, tubeCode)
    }

    suspend fun changeTubeNumInBigPackCode(bigPackCode: String, tubeCode: String): HttpResult<ChangeTubeNumInBigPackCodeRes> {
        Logger.d("changeTubeNumInBigPackCode tubeCode:$tubeCode")

        return NatService.changeTubeNumInBigPackCode(bigPackCode, tubeCode)
    }
    suspend fun findTubesBigPackCode(bigPackCode: String, tubeCode: String): HttpResult<FindTubesBigPackCodeRes> {
        Logger.d("findTubesBigPackCode tubeCode:$tubeCode")
        return NatService.findTubesBigPackCode(bigPackCode, tubeCode)
    }

    /**
     * Only the size of checkedPersonList is logged, not its entries. An empty list is forwarded
     * without a check.
     */
    suspend fun removePreBindByPersons(tubeCode: String, checkedPersonList: List<String>, samDevCode: String): HttpResult<RemovePreBindByPersonsRes> {
        Logger.d("removePreBind tubeCode:$tubeCode,checkedPerson:${checkedPersonList.size}")
        return NatService.removePreBindByPersons(RemovePreBindByPersonsReq(tubeCode, checkedPersonList, samDevCode))
    }

    /**
     * Unlike removePreBindByPersons, this takes no person list, so the request names the whole
     * tube.
     */
    suspend fun removePreBindWholeTube(tubeCode:String, samDevCode: String): HttpResult<RemovePreBindWholeTubeRes> {
        Logger.d("removePreBindWholeTube tubeCode:$tubeCode")
        return NatService.removePreBindWholeTube(RemovePreBindWholeTubeReq(tubeCode, samDevCode))
    }

}
