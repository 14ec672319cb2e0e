/*
 * Combines local scan-result storage (InspectionLocalDataSource) with InspectionRemoteDataSource.
 * Most remote calls run inside fire from BaseRepository and are converted with toResult, which
 * gives the UI LiveData of Result. uploadTubeUsers, heartbeat and syncTubeModify are suspend
 * functions for callers that run their own coroutines. Local reads that can fail run in liveData
 * on Dispatchers.IO and turn any exception into Result.Error with code -1. bindTubeUsers writes
 * local state and also calls InspectionViewModel, and processBindError handles the server codes
 * declared at the top.
 */
package com.selritec.nat.portable.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.selritec.nat.common.base.BaseRepository
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.exception.NatException
import com.selritec.nat.common.exception.toNatException
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.network.HttpResult
import com.selritec.nat.common.network.toResult
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.appointment.vm.model.OcrLimitReq
import com.selritec.nat.portable.inspection.viewmodel.InspectionViewModel
import com.selritec.nat.portable.repository.model.BindModifyReq
import com.selritec.nat.portable.repository.model.ScanBigPackCodeReq
import com.selritec.nat.portable.repository.model.ScanResultData
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.User
import com.selritec.nat.portable.repository.model.UserInfoChannel
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray

/**
 * Codes 6104 to 6210 in this group are the ones processBindError switches on. The values are
 * compared with exception.code from a failed Result.
 */
const val TUBE_SOME_USERS_SAMPLING = 6104
const val TUBE_SOME_USERS_SAMPLED = 6105
const val TUBE_SOME_USERS_BIND_FAILED = 6107  // 人员绑定失败
const val TUBE_ALL_USERS_BIND_FAILED = 6108  // 人员绑定失败
const val TUBE_SOME_USERS_LOCATION_MISMATCH = 6109  // 人员采样地址与标本绑定地址不一致
const val TUBE_ALREADY_EXIST = 6210  // 试管已存在
const val SAMPLING_LOCATION_NOT_EXIST_EX = 6219  // 便携采样地址不存在(临时id扫描二维码)
const val SAMPLING_LOCATION_NOT_EXIST = 6301  // 便携采样地址不存在(定位二维码)

//大包二维码扫码渠道和激活码扫码渠道错误
const val BIG_PACK_NOT_THE_SAME_ACCOUNT = 8001

//大包条码录入时试管已录入
const val BIG_PACK_IS_FULL = 8003

//大包条码录入时没有下位条码
const val BIG_PACK_IS_FULL_WHETHER_SEALING = 8004

//大包条码录入时没有用户没有实名
const val BIG_PACK_SOME_ONE_NOT_BINDING = 8005

//大包条码录入时找不到下位条码
const val BIG_PACK_CODE_IS_NULL = 8006

//大包条码录入时有用户被预先封箱
const val BIG_PACK_EARLIER_SEALING = 8006

//大包已封箱但账号不一致
const val BIG_PACK_LOCK_FAILED = 8012
const val BIG_PACK_TUBE_CODE_IS_NULL = 8011//试管条码为空
const val BIG_PACK_IS_SEALED = 8013 //大包已封箱
const val BIG_PACK_CODE_FORMAT_ERROR = 8027 //封箱码格式错误

/**
 * The class holds only the two sources. Record state lives in local storage, and bindTubeUsers
 * also touches InspectionViewModel.
 */
class InspectionRepository(
    private val localDataSource: InspectionLocalDataSource,
    private val remoteDataSource: InspectionRemoteDataSource
) : BaseRepository() {

    /**
     * tubeCode is nullable and forwarded. bindTubeUsers and uploadTubeUsers set status 0 before
     * sending, and processBindError sets 1 after a partial failure.
     */
    suspend fun setTubeStatus(tubeCode: String?, status: Int) =
        localDataSource.setTubeStatus(tubeCode, status)

    suspend fun getAllScanResult(): List<ScanResultData>? = localDataSource.getAllScanResult()

    suspend fun getFirstUnUploadTube(): ScanResultData? = localDataSource.getFirstUnUploadTube()

    suspend fun getScanResultByTubeCode(tubeCode: String?): ScanResultData? =
        localDataSource.getScanResultByTubeCode(tubeCode)

    suspend fun getUnUploadTubesCount(): Int = localDataSource.getUnUploadTubesCount()

    /**
     * This is the observable form of getUnUploadTubesCount, which returns a single value instead.
     */
    fun getUnUploadTubesCountLiveData(): LiveData<Int> =
        localDataSource.getUnUploadTubesCountLiveData()

    /**
     * Order matters here. Status 0 is written and the tube code is passed to addTubeTimeCatche
     * before the request, and removeTubeTimeCatche runs on both the success and the error branch.
     * On success the local scan result is deleted. The Result is the block's last value, so
     * observers receive that same outcome.
     */
    fun bindTubeUsers(tube: Tube) =
        fire {
            localDataSource.setTubeStatus(tube.tubeCode, 0)
            InspectionViewModel.addTubeTimeCatche(tube.tubeCode)
            val result = remoteDataSource.bindTubeUsers(tube).toResult()
            if (result.succeeded) {
                InspectionViewModel.removeTubeTimeCatche(tube.tubeCode)
                localDataSource.deleteScanResultByTubeCode(tube.tubeCode)
            } else {
                // The cast relies on succeeded being false here only for a Result.Error.
                result as Result.Error
                InspectionViewModel.removeTubeTimeCatche(tube.tubeCode)
                // processBindError runs before the delete check below. For example, with code 6104
                // the listed users are removed and the status is set to 1, and then the scan
                // result is deleted because 6104 is not -1.
                processBindError(result, tube)
                // A failure with code -1 leaves the local scan result in storage. Any other code,
                // including the partial-failure ones, removes it after processBindError.
                if(result.exception.code != -1){
                    localDataSource.deleteScanResultByTubeCode(tube.tubeCode)
                }
            }
            result
        }

    /**
     * Partial failures remove the listed users from local storage and set the tube status to 1.
     * Codes 6108 and 6210 delete the local scan result. Any other code does nothing here.
     */
    suspend fun processBindError(e: Result.Error, tube: Tube) {
        when (e.exception.code) {
            //部分用户状态错误
            TUBE_SOME_USERS_BIND_FAILED, TUBE_SOME_USERS_SAMPLED, TUBE_SOME_USERS_SAMPLING, TUBE_SOME_USERS_LOCATION_MISMATCH -> {
                // For the partial codes, the exception message is parsed as a JSON array whose
                // objects carry a user id under args. For example, [{"args":"a"},{"args":"b"}]
                // leads to deleteUserById("a") and then deleteUserById("b").
                val message = e.exception.message
                Logger.e("部分用户状态错误:" + message)
                message?.let {
                    // A message that is not a JSON array is logged and skipped, and the status is
                    // still set to 1 below.
                    try {
                        val jsonArray = JSONArray(message)
                        val size = jsonArray.length()
                        for (i in 0 until size) {
                            // optJSONObject gives null for elements that are not objects, and
                            // those elements are skipped.
                            val jsonObject = jsonArray.optJSONObject(i)
                            jsonObject?.let {
                                val userId = it.optString("args")
                                userId?.let {
                                    // Each deletion has its own try, so one failing user does not
                                    // stop the rest of the array.
                                    try {
                                        deleteUserById(it)
                                    } catch (e: Exception) {
                                        Logger.e("delete user error")
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger.e("jsonArray parse error:" + e.message)
                        e.printStackTrace()
                    }
                }
                // This runs whether parsing worked or not and even when message is null.
                localDataSource.setTubeStatus(tube.tubeCode, 1)
            }
            // TUBE_ALL_USERS_BIND_FAILED and TUBE_ALREADY_EXIST both drop the local scan result
            // outright.
            TUBE_ALL_USERS_BIND_FAILED -> {
                Logger.d("delete ${e.exception.message}")
                localDataSource.deleteScanResultByTubeCode(tube.tubeCode)
            }
            TUBE_ALREADY_EXIST -> {
                localDataSource.deleteScanResultByTubeCode(tube.tubeCode)
            }
            else -> {
            }
        }
    }

    /**
     * This suspend variant of the bind sets status 0 and sends. It does not touch the local
     * record, InspectionViewModel or processBindError. Any thrown exception becomes Result.Error
     * through toNatException.
     */
    suspend fun uploadTubeUsers(tube: Tube): Result<CommonRsp> {
        try {
            localDataSource.setTubeStatus(tube.tubeCode, 0)
            return remoteDataSource.bindTubeUsers(tube).toResult()
        } catch (e: Exception) {
            return Result.Error(e.toNatException())
        }
    }

    fun tubeModify(bindModifyReq: BindModifyReq) =
        fire {
            remoteDataSource.tubeModify(bindModifyReq).toResult()
        }

    /**
     * Returns the raw HttpResult without toResult, for callers that inspect it themselves.
     */
    suspend fun syncTubeModify(bindModifyReq: BindModifyReq): HttpResult<CommonRsp> =
        remoteDataSource.tubeModify(bindModifyReq)

    fun checkTubeExistFromRemote(tubeCode: String, samDevCode: String) =
        fire {
            remoteDataSource.isTubeExist(tubeCode, samDevCode).toResult()
        }

    fun getPersonByTubeCodeFromRemote(tubeCode: String, id: String?) =
        fire {
            remoteDataSource.getPersonByTube(tubeCode, id).toResult()
        }

    /**
     * The local record is removed before the remote call and stays removed even if the remote
     * delete fails.
     */
    fun deleteTubeByTubeCode(tubeCode: String) =
        fire {
            localDataSource.deleteScanResultByTubeCode(tubeCode)
            remoteDataSource.deleteTube(tubeCode).toResult()
        }

    /**
     * Emits 0 only as a completion signal once the delete has run on Dispatchers.IO.
     */
    fun deleteLocalTubeByTubeCode(tubeCode: String) = liveData(Dispatchers.IO) {
            localDataSource.deleteScanResultByTubeCode(tubeCode)
            emit(0)
        }

    /**
     * This is a plain call with no coroutine wrapper, so it runs on the caller's thread.
     */
    fun syncDeleteScanResultByTubeCode(tubeCode: String) =
        localDataSource.deleteScanResultByTubeCode(tubeCode)

    fun logout(deviceId: String) = fire { remoteDataSource.logout(deviceId).toResult() }

    /**
     * This is a suspend function rather than LiveData. An exception becomes Result.Error through
     * toNatException instead of propagating to the caller.
     */
    suspend fun heartbeat(deviceId: String) = try {
        remoteDataSource.heartbeat(deviceId).toResult()
    } catch (e: Exception) {
        Result.Error(e.toNatException())
    }

    fun getPersonStatus(
        userId: String,
        phone: String,
        samId: String?,
        tubeCode: String?,
        samDevCode: String
    ) = fire {
        remoteDataSource.getPersonStatus(userId, phone, samId, tubeCode, samDevCode).toResult()
    }

    /**
     * Not a suspend function, so it runs on the caller's thread. processBindError calls it inside
     * its own try.
     */
    fun deleteUserById(userId: String) = localDataSource.deleteUserById(userId)

    fun deleteUserByDisplayId(displayId: String) = localDataSource.deleteUserByDisplayId(displayId)

    suspend fun insertTube(tube: Tube) = localDataSource.insertTube(tube)

    fun insertUser(user: User) = localDataSource.insertUser(user)

    /**
     * Any exception becomes NatException(-1, ""), dropping the original cause, so only code -1
     * reaches the observer.
     */
    fun getUnSubmitTube(userId: String) = liveData(Dispatchers.IO) {
        val result = try {
            val tube = localDataSource.getUnSubmitTube(userId)
            Result.Success(tube)
        } catch (e: Exception) {
            Result.Error(NatException(-1, ""))
        }
        emit(result)
    }

    fun getClassification() = fire { remoteDataSource.getClassification().toResult() }

    /**
     * The pack code is logged on the calling thread, and the read runs on Dispatchers.IO. The
     * explicit type argument keeps the value typed as Result<ScanResultData?>, so a null tube
     * arrives as a success, not an error.
     */
    fun getUnSubmitBigPackTube(userId: String, bigPackCode: String): LiveData<Result<ScanResultData?>> {
        Logger.d("getUnSubmitBigPackTube bigPackCode=${bigPackCode}")
        return liveData<Result<ScanResultData?>>(
            Dispatchers.IO) {
            val result = try {
                val tube = localDataSource.getUnSubmitBigPackTube(userId, bigPackCode)
                Result.Success(tube)
            } catch (e: Exception) {
                Result.Error(NatException(-1, ""))
            }
            emit(result)
        }
    }

    fun getTubeCountByDate(date: String) = fire { remoteDataSource.getTubeCountByDate(date).toResult() }

    fun getTubeList(date: String, pageNo: Int, pageSize: Int) = fire {
        remoteDataSource.getTubeList(date, pageNo, pageSize).toResult()
    }

    /**
     * Uses the same error mapping as getUnSubmitTube: a failed local query emits code -1 with an
     * empty message.
     */
    fun getScanResultByDate(userId: String, date: String) = liveData(Dispatchers.IO) {
        val result = try {
            Result.Success(localDataSource.getScanResultByDate(userId, date))
        } catch (e: Exception) {
            Result.Error(NatException(-1, ""))
        }
        emit(result)
    }

    fun getUsersByTubeCode(tubeCode: String) = localDataSource.getUsersByTubeCode(tubeCode)

    /**
     * The cut-off date string is passed on unparsed to the local source.
     */
    fun deleteTubesAndUsersBeforeData(date: String) =
        localDataSource.deleteTubesAndUsersBeforeData(date)

    fun getUserByUserDisplayId(userDisplayId: String) =
        localDataSource.getUserByUserDisplayId(userDisplayId)

    suspend fun deleteUsersByTubeCode(tubeCode: String) =
        localDataSource.deleteUsersByTubeCode(tubeCode)

    fun syncDeleteLocalTubeByTubeCode(tubeCode: String) =
        localDataSource.deleteTubeByTubeCode(tubeCode)

    /**
     * Takes the same five arguments as the remote method, in the same order, and type is forwarded
     * without a check.
     */
    fun markTubeOrPersonAbnormal(
        code: String?,
        type: Int,
        abnormalCause: String,
        id: String?,
        checkedPerson: String?
    ) = fire {
        remoteDataSource.markTubeOrPersonAbnormal(
                code,
                type,
                abnormalCause,
                id,
                checkedPerson
            ).toResult()
    }

    fun getUserInfoByChannel(userInfoChannel: UserInfoChannel) =
        fire { remoteDataSource.getUserInfoByChannel(userInfoChannel).toResult() }

    fun getOCRLimit(
        ocrLimitReq: OcrLimitReq
    ) = fire {
        remoteDataSource.getOCRLimit(ocrLimitReq).toResult()
    }

    fun isSupportBigPackMode(instId:String) = fire {
        remoteDataSource.isSupportBigPackMode(instId).toResult()
    }

    fun scanBigPackCode(scanBigPackCodeReq: ScanBigPackCodeReq) = fire {
        remoteDataSource.scanBigPackCode(scanBigPackCodeReq).toResult()
    }

    fun getBigPackList(account:String) = fire {
        remoteDataSource.getBigPackList(account).toResult()
    }

    fun getTubesListByBigPackCode(bigPackCode:String) = fire {
        remoteDataSource.getTubesListByBigPackCode(bigPackCode).toResult()
    }

    /**
     * sealingInAdvanceFlag may be null and is passed through as is.
     */
    fun sealedTubesBox(bigPackCode: String,sealingInAdvanceFlag:Boolean?) = fire{
        remoteDataSource.sealedTubesBox(bigPackCode,sealingInAdvanceFlag).toResult()
    }

    fun checkTubeInBigPackCode(bigPackCode: String,tubeCode: String) = fire{
        remoteDataSource.checkTubeInBigPackCode(bigPackCode,tubeCode).toResult()
    }
    fun deleteTubeInBigPackCode(bigPackCode: String,tubeCode: String) = fire{
        remoteDataSource.deleteTubeInBigPackCode(bigPackCode,tubeCode).toResult()
    }

    fun changeTubeNumInBigPackCode(bigPackCode: String,tubeCode: String) = fire{
        remoteDataSource.changeTubeNumInBigPackCode(bigPackCode,tubeCode).toResult()
    }

    /**
     * This is a direct local read with no LiveData or Result wrapper.
     */
    fun getTubeByTubeCode(tubeCode: String) =  localDataSource.getTubeByTubeCode(tubeCode)

    fun findTubesBigPackCode(bigPackCode: String,tubeCode: String) = fire{
        remoteDataSource.findTubesBigPackCode(bigPackCode,tubeCode).toResult()
    }

    /**
     * checkedPersonList and samDevCode go through unchanged to the remote call.
     */
    fun removePreBindByPersons(tubeCode: String,checkedPersonList:List<String>,samDevCode:String) = fire{
        remoteDataSource.removePreBindByPersons(tubeCode,checkedPersonList,samDevCode).toResult()
    }

    fun removePreBindWholeTube(tubeCode: String,samDevCode:String) = fire{
        remoteDataSource.removePreBindWholeTube(tubeCode,samDevCode).toResult()
    }

}
