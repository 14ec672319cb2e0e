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

class InspectionRepository(
    private val localDataSource: InspectionLocalDataSource,
    private val remoteDataSource: InspectionRemoteDataSource
) : BaseRepository() {

    suspend fun setTubeStatus(tubeCode: String, status: Int) =
        localDataSource.setTubeStatus(tubeCode, status)

    suspend fun getAllScanResult(): List<ScanResultData> = localDataSource.getAllScanResult()

    suspend fun getFirstUnUploadTube(): ScanResultData = localDataSource.getFirstUnUploadTube()

    suspend fun getScanResultByTubeCode(tubeCode: String): ScanResultData =
        localDataSource.getScanResultByTubeCode(tubeCode)

    suspend fun getUnUploadTubesCount(): Int = localDataSource.getUnUploadTubesCount()

    fun getUnUploadTubesCountLiveData(): LiveData<Int> =
        localDataSource.getUnUploadTubesCountLiveData()

    /**
     * Uploads the tube's bindings. On success the local scan result is deleted. On failure
     * processBindError runs first, and then the local record is kept only when the error code is
     * -1.
     */
    fun bindTubeUsers(tube: Tube) =
        fire {
            // Status 0 is written before the remote call, so the row carries that status for the
            // whole request.
            localDataSource.setTubeStatus(tube.tubeCode, 0)
            // The time-cache entry exists only while the bind request is running. Both the success
            // and failure branches remove it.
            InspectionViewModel.addTubeTimeCatche(tube.tubeCode)
            val result = toResult(remoteDataSource.bindTubeUsers(tube))
            if (result.succeeded) {
                InspectionViewModel.removeTubeTimeCatche(tube.tubeCode)
                localDataSource.deleteScanResultByTubeCode(tube.tubeCode)
            } else {
                // A non-succeeded result is treated as Result.Error so that exception.code can be
                // read; any other Result type would fail this cast.
                result as Result.Error
                InspectionViewModel.removeTubeTimeCatche(tube.tubeCode)
                processBindError(result, tube)
                // Code -1 is the only error that leaves the local scan result in place for a later
                // attempt.
                if(result.exception.code != -1){
                    localDataSource.deleteScanResultByTubeCode(tube.tubeCode)
                }
            }
            result
        }

    /**
     * Handles the server codes that need local cleanup. Codes not listed here change nothing in
     * this method.
     */
    suspend fun processBindError(e: Result.Error, tube: Tube) {
        when (e.exception.code) {
            //部分用户状态错误
            6107, 6105, 6104 , 6109 -> {
                val message = e.exception.message
                Logger.e("部分用户状态错误:" + message)
                message?.let {
                    try {
                        // A message that is not a JSON array is logged and skipped. The tube
                        // status below is still set to 1.
                        val jsonArray = JSONArray(message)
                        val size = jsonArray.length()
                        for (i in 0 until size) {
                            val jsonObject = jsonArray.optJSONObject(i)
                            jsonObject?.let {
                                val userId = it.optString("args")
                                userId?.let {
                                    // Each user is deleted on its own, so one failed deletion does
                                    // not stop the rest of the array.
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
                // Runs after the user loop, whether or not the message parsed.
                localDataSource.setTubeStatus(tube.tubeCode, 1)
            }
            // 6108 and 6210 both remove the local scan result and leave its users alone.
            6108 -> {
                Logger.d("delete ${e.exception.message}")
                localDataSource.deleteScanResultByTubeCode(tube.tubeCode)
            }
            6210 -> {
                localDataSource.deleteScanResultByTubeCode(tube.tubeCode)
            }
            else -> {
            }
        }
    }

    /**
     * Unlike bindTubeUsers, this leaves the time cache, the local record and error handling to the
     * caller. Exceptions come back as Result.Error instead of being thrown.
     */
    suspend fun uploadTubeUsers(tube: Tube): Result<CommonRsp> {
        try {
            localDataSource.setTubeStatus(tube.tubeCode, 0)
            return toResult(remoteDataSource.bindTubeUsers(tube))
        } catch (e: Exception) {
            return Result.Error(e.toNatException())
        }
    }

    fun tubeModify(bindModifyReq: BindModifyReq) =
        fire {
            toResult(remoteDataSource.tubeModify(bindModifyReq))
        }

    suspend fun syncTubeModify(bindModifyReq: BindModifyReq): HttpResult<CommonRsp> =
        remoteDataSource.tubeModify(bindModifyReq)

    fun checkTubeExistFromRemote(tubeCode: String, samDevCode: String) =
        fire {
            toResult(remoteDataSource.isTubeExist(tubeCode, samDevCode))
        }

    fun getPersonByTubeCodeFromRemote(tubeCode: String, id: String?) =
        fire {
            toResult(remoteDataSource.getPersonByTube(tubeCode, id))
        }

    fun deleteTubeByTubeCode(tubeCode: String) =
        fire {
            // The local record is removed before the remote delete, so it is gone even if the
            // remote call fails.
            localDataSource.deleteScanResultByTubeCode(tubeCode)
            toResult(remoteDataSource.deleteTube(tubeCode))
        }

    fun deleteLocalTubeByTubeCode(tubeCode: String) = liveData(Dispatchers.IO) {
            localDataSource.deleteScanResultByTubeCode(tubeCode)
            // The emitted 0 only signals that the delete finished.
            emit(0)
        }

    fun syncDeleteScanResultByTubeCode(tubeCode: String) =
        localDataSource.deleteScanResultByTubeCode(tubeCode)

    fun logout(deviceId: String) = fire { toResult(remoteDataSource.logout(deviceId)) }

    /**
     * Exceptions are returned as Result.Error, so a failed heartbeat never throws to the caller.
     */
    suspend fun heartbeat(deviceId: String?) = try {
        toResult(remoteDataSource.heartbeat(deviceId))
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
        toResult(remoteDataSource.getPersonStatus(userId, phone, samId, tubeCode, samDevCode))
    }

    fun deleteUserById(userId: String) = localDataSource.deleteUserById(userId)

    fun deleteUserByDisplayId(userId: String) = localDataSource.deleteUserByDisplayId(userId)

    suspend fun insertTube(tube: Tube) = localDataSource.insertTube(tube)

    fun insertUser(user: User) = localDataSource.insertUser(user)

    fun getUnSubmitTube(userId: String) = liveData(Dispatchers.IO) {
        // Every failure maps to code -1 and the original exception is not kept, so callers cannot
        // tell why the lookup failed.
        val result = try {
            val tube = localDataSource.getUnSubmitTube(userId)
            Result.Success(tube)
        } catch (e: Exception) {
            Result.Error(NatException(-1, ""))
        }
        emit(result)
    }

    fun getClasscification() = fire { toResult(remoteDataSource.getClasscification()) }

    fun getUnSubmitBigPackTube(userId: String, bigPackCode: String): LiveData<Result<ScanResultData>> {
        Logger.d("getUnSubmitBigPackTube bigPackCode=${bigPackCode}")
        return liveData<Result<ScanResultData>>(
            Dispatchers.IO) {
            // Same error mapping as getUnSubmitTube: any exception becomes code -1.
            val result = try {
                val tube = localDataSource.getUnSubmitBigPackTube(userId, bigPackCode)
                Result.Success(tube)
            } catch (e: Exception) {
                Result.Error(NatException(-1, ""))
            }
            emit(result)
        }
    }

    fun getTubeCountByDate(date: String) = fire { toResult(remoteDataSource.getTubeCountByDate(date)) }

    fun getTubeList(date: String, pageNo: Int, pageSize: Int) = fire {
        toResult(remoteDataSource.getTubeList(date, pageNo, pageSize))
    }

    fun getScanResultByDate(userId: String, date: String) = liveData(Dispatchers.IO) {
        val result = try {
            Result.Success(localDataSource.getScanResultByDate(userId, date))
        } catch (e: Exception) {
            Result.Error(NatException(-1, ""))
        }
        emit(result)
    }

    fun getUsersByTubeCode(tubeCode: String) = localDataSource.getUsersByTubeCode(tubeCode)

    fun deleteTubesAndUsersBeforeData(date: String) =
        localDataSource.deleteTubesAndUsersBeforeData(date)

    fun getUserByUserDisplayId(userDisplayId: String) =
        localDataSource.getUserByUserDisplayId(userDisplayId)

    suspend fun deleteUsersByTubeCode(tubeCode: String) =
        localDataSource.deleteUsersByTubeCode(tubeCode)

    /**
     * Calls deleteTubeByTubeCode on the local source. syncDeleteScanResultByTubeCode calls
     * deleteScanResultByTubeCode instead, so the two are separate deletions.
     */
    fun syncDeleteLocalTubeByTubeCode(tubeCode: String) =
        localDataSource.deleteTubeByTubeCode(tubeCode)

    fun markTubeOrPersonAbnormal(
        code: String?,
        type: Int,
        abnormalCause: String,
        id: String?,
        checkedPerson: String?
    ) = fire {
        toResult(
            remoteDataSource.markTubeOrPersonAbnormal(
                code,
                type,
                abnormalCause,
                id,
                checkedPerson
            )
        )
    }

    fun getUserInfoByChannel(userInfoChannel: UserInfoChannel) =
        fire { toResult(remoteDataSource.getUserInfoByChannel(userInfoChannel)) }

    fun getOCRLimit(
        ocrLimitReq: OcrLimitReq
    ) = fire {
        toResult(remoteDataSource.getOCRLimit(ocrLimitReq))
    }

    fun isSupportBigPackMode(instId:String) = fire {
        toResult(remoteDataSource.isSupportBigPackMode(instId))
    }

    fun scanBigPackCode(scanBigPackCodeReq: ScanBigPackCodeReq) = fire {
        toResult(remoteDataSource.scanBigPackCode(scanBigPackCodeReq))
    }

    fun getBigPackList(account:String) = fire {
        toResult(remoteDataSource.getBigPackList(account))
    }

    fun getTubesListByBigPackCode(bigPackCode:String) = fire {
        toResult(remoteDataSource.getTubesListByBigPackCode(bigPackCode))
    }

    fun sealedTubesBox(bigPackCode: String,sealingInAdvanceFlag:Boolean?) = fire{
        toResult(remoteDataSource.sealedTubesBox(bigPackCode,sealingInAdvanceFlag))
    }

    fun checkTubeInBigPackCode(bigPackCode: String,tubeCode: String) = fire{
        toResult(remoteDataSource.checkTubeInBigPackCode(bigPackCode,tubeCode))
    }
    fun deleteTubeInBigPackCode(bigPackCode: String,tubeCode: String) = fire{
        toResult(remoteDataSource.deleteTubeInBigPackCode(bigPackCode,tubeCode))
    }

    fun changeTubeNumInBigPackCode(bigPackCode: String,tubeCode: String) = fire{
        toResult(remoteDataSource.changeTubeNumInBigPackCode(bigPackCode,tubeCode))
    }

    fun getTubeByTubeCode(tubeCode: String) =  localDataSource.getTubeByTubeCode(tubeCode)

    fun findTubesBigPackCode(bigPackCode: String,tubeCode: String) = fire{
        toResult(remoteDataSource.findTubesBigPackCode(bigPackCode,tubeCode))
    }

    fun removePreBindByPersons(tubeCode: String,checkedPersonList:List<String>,samDevCode:String) = fire{
        toResult(remoteDataSource.removePreBindByPersons(tubeCode,checkedPersonList,samDevCode))
    }

    fun removePreBindWholeTube(tubeCode: String,samDevCode:String) = fire{
        toResult(remoteDataSource.removePreBindWholeTube(tubeCode,samDevCode))
    }

}
