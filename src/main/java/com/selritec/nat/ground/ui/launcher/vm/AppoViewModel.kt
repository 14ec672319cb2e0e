/*
 * Turns UI requests about a person into appointment-service calls, each run as a suspending block
 * inside AppointmentRepo.fire and delivered as LiveData holding a Result. checkAppo resolves a
 * person id, searches that person's appointments and maps the matching entry's status to a
 * PersonState. appoint takes the data that state carries and either creates an appointment
 * directly or deletes the existing one and then creates a new one. Both paths end in the shared
 * createAppo helper, which turns the service's flag into a PrintInfo or an error. The loading
 * indicator comes from the repository, not from this class.
 */
package com.selritec.nat.ground.ui.launcher.vm

import androidx.lifecycle.LiveData
import com.selritec.nat.common.base.BaseViewModel
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.exception.NoResultException
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.ground.exception.AppointFailed
import com.selritec.nat.ground.exception.DeleteAppointFailed
import com.selritec.nat.ground.model.CardType
import com.selritec.nat.ground.network.model.CreateAppoData
import com.selritec.nat.ground.network.model.DeleteAppoReq
import com.selritec.nat.ground.network.model.PersonIdReq
import com.selritec.nat.ground.network.model.PersonIdRsp
import com.selritec.nat.ground.network.model.SearchAppoReq
import com.selritec.nat.ground.network.model.SearchAppoRsp
import com.selritec.nat.ground.network.model.UserInfoRsp
import com.selritec.nat.ground.network.model.toCreateAppoReq
import com.selritec.nat.ground.repo.AppointmentRepo
import com.selritec.nat.ground.ui.launcher.vm.model.CreateAppoInfo
import com.selritec.nat.ground.ui.launcher.vm.model.JKBUserInfo
import com.selritec.nat.ground.ui.launcher.vm.model.NatUserInfo
import com.selritec.nat.ground.ui.launcher.vm.model.PERSON_STATE_APPOINTED
import com.selritec.nat.ground.ui.launcher.vm.model.PERSON_STATE_CHECKED
import com.selritec.nat.ground.ui.launcher.vm.model.PERSON_STATE_CHECKING
import com.selritec.nat.ground.ui.launcher.vm.model.PERSON_STATE_SAMPLING
import com.selritec.nat.ground.ui.launcher.vm.model.PersonState
import com.selritec.nat.ground.ui.launcher.vm.model.PrintInfo
import com.selritec.nat.ground.ui.launcher.vm.model.toCreateAppoReq
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.appointment.vm.model.CreateAppoReq
import com.selritec.nat.portable.appointment.vm.model.CreateAppoResp
import com.selritec.nat.portable.appointment.vm.model.OcrLimitReq
import com.selritec.nat.portable.appointment.vm.model.OcrLimitResp

class AppoViewModel: BaseViewModel() {
    /**
     * The view model holds no loading state of its own, so the indicator follows whatever
     * AppointmentRepo reports for all of its calls.
     */
    override val loading: LiveData<Boolean> get() = AppointmentRepo.loading

    /**
     * Delegates to queryJKB with hospitalId left null. That block returns Success even when the
     * lookup fails.
     */
    fun queryPersonInfo(
        cardId: String,
        cardType: CardType,
        name: String? = null,
        address: String? = null,
        sex: String? = null
    ): LiveData<Result<JKBUserInfo>> {
        return queryJKB(cardId, cardType, name, address, sex)
    }

    fun createUnAppo(req: CreateAppoReq): LiveData<Result<PrintInfo>> {
        // The PrintInfo is filled from the request's own fields plus the checkedPerson of the
        // first entry in the response's users list. Only that first entry is read.
        return AppointmentRepo.fire {
            val result = AppointmentRepo.createUnAppo(req)
            // Errors are passed on unchanged. Any other result is then cast to Success.
            if (result is Result.Error) return@fire result
            val data = (result as Result.Success<CreateAppoResp>).data
            if (data == null) {
                Logger.e("create user info success, but data is null.")
                return@fire Result.Error(NoResultException)
            }
            Result.Success(PrintInfo(req.checkedPersonName, req.checkedPersonCardNumber, req.cardNumberType, data.users[0].checkedPerson, ""))
        }
    }

    /**
     * Any CreateAppoData that is neither subtype gives null and no LiveData, so callers have to
     * handle null.
     */
    fun appoint(data: CreateAppoData): LiveData<Result<PrintInfo>>? {
        return when (data) {
            is CreateAppoInfo -> createAppoWithPersonInfo(data)
            is SearchAppoRsp.User -> reappoint(data)
            else -> null
        }
    }

    fun checkAppo(userInfo: NatUserInfo): LiveData<Result<PersonState>> {
        return searchAppo(userInfo.cardId, userInfo.name, userInfo.phone, userInfo.address, userInfo.cardType, userInfo.sex)
    }

    private fun queryJKB(
        cardNumber: String,
        cardType: CardType,
        name: String?,
        address: String?,
        sex: String? = null,
        hospitalId: String? = null
    ): LiveData<Result<JKBUserInfo>> {
        return AppointmentRepo.fire {
            Logger.i("start query JKB user info.")
            // Only cardNumber, the card type's code, address and hospitalId go to the service.
            // name and sex are used only to build the local result.
            val result = AppointmentRepo.queryUserInfo(cardNumber, cardType.code, address, hospitalId)

            if (result.succeeded) {
                val data = (result as Result.Success<UserInfoRsp>).data
                if (data == null) {
                    Logger.e("get user info success, but data is null.")
                    Result.Success(JKBUserInfo(cardNumber, cardType.cardName, name, address, sex = sex))
                } else {
                    Logger.i("query JKB user info success.")
                    // Values from the service take priority only where they exist. For example, a
                    // response with name "" keeps the entered name, while phone always comes from
                    // the response. Address and sex always come from the caller.
                    Result.Success(JKBUserInfo(cardNumber, cardType.cardName, if (data.name.isNullOrEmpty()) name else data.name, address, data.phone, sex))
                }
            } else {
                // An unknown user is not an error: the entered data is used as is.
                val exception = (result as Result.Error).exception
                Logger.i("cannot find jkb user, code: ${exception.code}, msg: ${exception.message}")
                Result.Success(JKBUserInfo(cardNumber, cardType.cardName, name, address, sex = sex))
            }
        }
    }

    private fun searchAppo(
        cardNumber: String,
        name: String?,
        phone: String?,
        address: String?,
        cardType: String?,
        sex: String?
    ): LiveData<Result<PersonState>> {
        return AppointmentRepo.fire {
            Logger.i("start search appointment.")
            // A null name is sent as an empty string, so the id lookup can run without a name.
            val personIdResult = AppointmentRepo.getPersonId(PersonIdReq(cardNumber, name.orEmpty()))

            // Every failure or empty payload leaves the block early through return@fire, so
            // searchAppo only runs with a resolved personId.
            val personId = if (personIdResult.succeeded) {
                val data = (personIdResult as Result.Success<PersonIdRsp>).data ?: run {
                    Logger.e("get person id success, but data is null.")
                    return@fire Result.Error(NoResultException)
                }
                data.personId
            } else {
                val exception = (personIdResult as Result.Error).exception
                Logger.e("get person id failed, code: ${exception.code}, msg: ${exception.message}")
                return@fire Result.Error(exception)
            }

            val searchResult = AppointmentRepo.searchAppo(SearchAppoReq(personId))
            if (!searchResult.succeeded) {
                val exception = (searchResult as Result.Error).exception
                Logger.e("search appo failed, code: ${exception.code}, msg: ${exception.message}")
                return@fire Result.Error(exception)
            }
            val searchData = (searchResult as Result.Success<SearchAppoRsp>).data ?: run {
                Logger.e("search appo success, but data is null.")
                return@fire Result.Error(NoResultException)
            }

            // Other users in the response are ignored. If several entries match, find returns the
            // first.
            val user = searchData.users.find { it.checkedPerson == personId }

            if (user == null) {
                // With no matching entry the person can book. Null phone and cardType become "",
                // while address and sex stay nullable.
                val info = CreateAppoInfo(cardNumber, name.orEmpty(), personId, phone.orEmpty(), address, cardType.orEmpty(), sex)
                Result.Success(PersonState.CanAppoint(info))
            } else {
                // An unrecognised status falls through to the else branch and is treated like
                // having no appointment.
                when (user.status) {
                    PERSON_STATE_APPOINTED -> {
                        // An appointment made on another device has to be made again here.
                        if (user.samId != LoginInfoStore.samId) {
                            Result.Success(PersonState.NeedReappoint(user))
                        } else {
                            // The PrintInfo is built from the caller's inputs and the resolved
                            // personId, not from the search response.
                            val info = PrintInfo(name.orEmpty(), cardNumber, cardType.orEmpty(), personId, sex)
                            Result.Success(PersonState.Appointed(info))
                        }
                    }
                    // Both the checking and the checked status map to the same Checking state.
                    PERSON_STATE_CHECKING, PERSON_STATE_CHECKED -> Result.Success(PersonState.Checking)
                    PERSON_STATE_SAMPLING -> Result.Success(PersonState.Sampling)
                    else -> {
                        val info = CreateAppoInfo(cardNumber, name.orEmpty(), personId, phone.orEmpty(), address, cardType.orEmpty(), sex)
                        Result.Success(PersonState.CanAppoint(info))
                    }
                }
            }
        }
    }

    private fun createAppoWithPersonInfo(
        createAppoInfo: CreateAppoInfo
    ): LiveData<Result<PrintInfo>> {
        return AppointmentRepo.fire {
            // The request is built by the toCreateAppoReq extension on CreateAppoInfo, then passed
            // to the shared createAppo helper.
            createAppo(createAppoInfo.toCreateAppoReq())
        }
    }

    private fun reappoint(user: SearchAppoRsp.User): LiveData<Result<PrintInfo>> {
        return AppointmentRepo.fire {
            // The existing appointment is deleted before a new one is created.
            Logger.i("start reappoint, try delete appointment info.")
            // The delete request uses the entry's id field, not its checkedPerson value.
            val deleteAppoRsp = AppointmentRepo.deleteAppo(DeleteAppoReq(user.id))

            if (deleteAppoRsp.succeeded) {
                val data = (deleteAppoRsp as Result.Success<CommonRsp>).data
                if (data == null) {
                    Logger.e("delete appoint info success, but data is null.")
                    Result.Error(NoResultException)
                } else if (data.flag == "1") {
                    // The new request is derived from the same search entry through its own
                    // toCreateAppoReq extension.
                    createAppo(user.toCreateAppoReq())
                } else {
                    Logger.e("delete appoint failed, flag: ${data.flag}, msg: ${data.msg}")
                    Result.Error(DeleteAppointFailed(data.msg))
                }
            } else {
                val exception = (deleteAppoRsp as Result.Error).exception
                Logger.e("delete appoint info failed, code: ${exception.code}, msg: ${exception.message}")
                Result.Error(exception)
            }
        }
    }

    /**
     * The fully qualified type separates this network request from the portable CreateAppoReq used
     * by createUnAppo. Being suspend, it runs only inside the fire blocks above.
     */
    private suspend fun createAppo(req: com.selritec.nat.ground.network.model.CreateAppoReq): Result<PrintInfo> {
        Logger.i("start create appointment.")
        val createResult = AppointmentRepo.createAppo(req)
        return if (createResult.succeeded) {
            // A successful call with a null body is reported as NoResultException rather than as
            // success.
            val data = (createResult as Result.Success<CommonRsp>).data
            if (data == null) {
                Logger.e("create user info success, but data is null.")
                Result.Error(NoResultException)
            } else if (data.flag == "1") {
                Logger.i("create appointment success.")
                // The response carries only a flag and a message here, so the PrintInfo is rebuilt
                // from the first user in the request that was sent.
                val user = req.users[0]
                Result.Success(PrintInfo(user.checkedPersonName, user.checkedPersonCardNumber, user.cardNumberType, user.checkedPerson, user.sex))
            } else {
                Logger.e("create appointment failed, flag: ${data.flag}, msg: ${data.msg}")
                Result.Error(AppointFailed(data.msg))
            }
        } else {
            val exception = (createResult as Result.Error).exception
            Logger.e("query user info failed, code: ${exception.code}, msg: ${exception.message}")
            Result.Error(exception)
        }
    }

    /**
     * This call is not wrapped in fire: the repository returns the LiveData directly. The
     * arguments are passed to OcrLimitReq in the order instId, operateType, samId, which is not
     * the parameter order.
     */
    fun getOCRLimit(samId: String, instId: String, operateType: String): LiveData<Result<OcrLimitResp>> {
        return AppointmentRepo.getOCRLimit(OcrLimitReq(instId, operateType, samId))
    }
}
