/*
 * Routes appointment, person and user-info requests to AppointmentService and converts each raw
 * reply with toResult, so callers receive a Result rather than the service's own type. Six of the
 * methods are suspend functions and must be called from a coroutine; getOCRLimit instead hands its
 * call to the inherited fire block and returns LiveData to observe.
 */
package com.selritec.nat.ground.repo

import androidx.lifecycle.LiveData
import com.selritec.nat.common.base.BaseRepository
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.network.toResult
import com.selritec.nat.ground.network.model.CreateAppoReq
import com.selritec.nat.ground.network.model.DeleteAppoReq
import com.selritec.nat.ground.network.model.PersonIdReq
import com.selritec.nat.ground.network.model.PersonIdRsp
import com.selritec.nat.ground.network.model.SearchAppoReq
import com.selritec.nat.ground.network.model.SearchAppoRsp
import com.selritec.nat.ground.network.model.UserInfoReq
import com.selritec.nat.ground.network.model.UserInfoRsp
import com.selritec.nat.ground.network.service.AppointmentService
import com.selritec.nat.portable.appointment.vm.model.CreateAppoResp
import com.selritec.nat.portable.appointment.vm.model.OcrLimitReq
import com.selritec.nat.portable.appointment.vm.model.OcrLimitResp

object AppointmentRepo : BaseRepository() {

    suspend fun createAppo(req: CreateAppoReq): Result<CommonRsp> {
        return AppointmentService.createAppo(req).toResult()
    }

    suspend fun searchAppo(req: SearchAppoReq): Result<SearchAppoRsp> {
        return AppointmentService.searchAppo(req).toResult()
    }

    suspend fun getPersonId(req: PersonIdReq) : Result<PersonIdRsp> {
        return AppointmentService.getPersonId(req).toResult()
    }

    suspend fun queryUserInfo(cardNumber: String, cardType: Int, address: String?, hospitalId: String?) : Result<UserInfoRsp> {
        // Packs the four loose arguments into a UserInfoReq in positional order; address and
        // hospitalId may be null and are forwarded unchanged.
        return AppointmentService.queryUserInfo(UserInfoReq(cardNumber, cardType, address, hospitalId)).toResult()
    }

    suspend fun deleteAppo(req : DeleteAppoReq) : Result<CommonRsp> {
        return AppointmentService.deleteAppo(req).toResult()
    }

    /**
     * Takes the CreateAppoReq from the portable appointment model, written out in full because the
     * imported name CreateAppoReq already refers to the ground network model used by createAppo.
     */
    suspend fun createUnAppo(req: com.selritec.nat.portable.appointment.vm.model.CreateAppoReq): Result<CreateAppoResp> {
        return AppointmentService.createUnAppo(req).toResult()
    }

    /**
     * Not a suspend function, so it can be called outside a coroutine; the outcome reaches callers
     * through the returned LiveData.
     */
    fun getOCRLimit(ocrLimitReq: OcrLimitReq): LiveData<Result<OcrLimitResp>> = fire {
        AppointmentService.getOCRLimit(ocrLimitReq).toResult()
    }
}
