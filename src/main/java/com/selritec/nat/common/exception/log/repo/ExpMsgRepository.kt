/*
 * Repository combining local storage and remote upload of exception messages. Storage calls go
 * straight to the local source. The upload methods send one message and return a Result, and only
 * uploadExpMsgNow records success, by setting the message's status to 1, which takes it out of the
 * status-0 pending queries.
 */
package com.selritec.nat.common.exception.log.repo

import androidx.lifecycle.LiveData
import com.selritec.nat.common.base.BaseRepository
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.exception.log.ExpMsg
import com.selritec.nat.common.exception.toNatException
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.network.toResult
import com.selritec.nat.common.utils.Logger
import kotlinx.coroutines.Dispatchers

class ExpMsgRepository(
    private val localDataSource: ExpMsgLocalDataSource,
    private val remoteDataSource: AbsExpMsgRemoteDataSource
) : BaseRepository() {

    suspend fun insertExpMsg(expMsg: ExpMsg) =
        localDataSource.insertExpMsg(expMsg)

    suspend fun setExpMsgStatus(id: String, status: Int) =
        localDataSource.setExpMsgStatus(id,status)

    suspend fun getFirstUnUploadExpMsg() =
        localDataSource.getFirstUnUploadExpMsg()

    suspend fun getUnUploadExpMsgsCount() =
        localDataSource.getUnUploadExpMsgsCount()

    fun getUnUploadExpMsgsCountLiveData(): LiveData<Int> =
        localDataSource.getUnUploadExpMsgsCountLiveData()

    fun deleteExpMsgsBeforeData(date: String)
        = localDataSource.deleteExpMsgsBeforeData(date)

    fun deleteExpMsgById(id: String)
        = localDataSource.deleteExpMsgById(id)

    fun uploadExpMsgNow(msg: ExpMsg): LiveData<Result<CommonRsp>> = fire(Dispatchers.IO, false) {
        val result = remoteDataSource.uploadExpMsg(msg).toResult()
        if (result.succeeded) {
            // Status 1 keeps the message out of later getFirstUnUploadExpMsg results and out of
            // the pending count.
            localDataSource.setExpMsgStatus(msg.id,1)
        } else {
            // A Result that did not succeed is taken to be Result.Error, so that its exception
            // code and message can be logged.
            result as Result.Error
            Logger.d("uploadExpMsg error code ${result.exception.code}")
            Logger.d("uploadExpMsg error message ${result.exception.message}")
        }
        result
    }

    /**
     * Unlike uploadExpMsgNow, this leaves the stored status untouched, and any thrown exception
     * becomes a Result.Error via toNatException.
     */
    suspend fun uploadExpMsg(msg : ExpMsg): Result<CommonRsp>{
        return try {
            remoteDataSource.uploadExpMsg(msg).toResult()
        }  catch (e: Exception) {
            Result.Error(e.toNatException())
        }
    }
}
