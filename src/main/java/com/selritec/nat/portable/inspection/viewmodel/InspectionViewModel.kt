/*
 * Keeps local inspection data flowing to the server through coroutine loops in viewModelScope. One
 * loop takes pending tubes one at a time and uploads their check users, holding back any tube
 * bound less than UPLOAD_DELAY_TIME ago. A second loop does the same for stored exception
 * messages. A heartbeat loop deletes tubes, users and exception messages older than one day. The
 * upload loop shares the companion's bind-time map and lastConnectTime, and each loop runs until
 * its stop method cancels the stored Job or the ViewModel is cleared.
 */
package com.selritec.nat.portable.inspection.viewmodel

import android.content.Context
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.exception.log.repo.ExpMsgLocalDataSource
import com.selritec.nat.common.exception.log.repo.ExpMsgRepository
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.common.utils.Utils
import com.selritec.nat.portable.repository.InspectionRepository
import com.selritec.nat.portable.repository.network.InspectionExpMsgRemoteDS
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class InspectionViewModel @ViewModelInject constructor(@ApplicationContext val appContext: Context, private val inspectionRepository: InspectionRepository) :  ViewModel(){

    companion object {
        /**
         * Maps a tube code to the epoch millis of its last bind. It lives in the companion, so
         * every instance shares it, and a repeated bind overwrites the older time.
         */
        private var tubeBindTimes = HashMap<String, Long>()
        fun addTubeTimeCatche(tubeCode: String) {
            tubeBindTimes.put(tubeCode, System.currentTimeMillis())
        }

        /**
         * The upload loop calls this once a tube upload succeeds, so a later bind of the same code
         * starts a fresh delay.
         */
        fun removeTubeTimeCatche(tubeCode: String) {
            tubeBindTimes.remove(tubeCode)
        }
    }
    var uploadJob: Job? = null
    var heartbeatJob: Job? = null
    var expMsgUploadJob: Job?=null
    /**
     * This is 86,400,000 ms as an Int; the cleanup methods multiply it by 1L so the subtraction
     * from currentTimeMillis is done in Long.
     */
    var ONE_DAY_TIME = 24*60*60*1000
    /**
     * The upload loop resets this on each pass that finds a network connection, and the two
     * warning checks measure offline time from it.
     */
    var lastConnectTime = System.currentTimeMillis()
    val FIRST_WARNING_TIME = 60*1000
    val SECOND_WARNING_TIME = 5*60*1000
    /**
     * A Long because it goes straight to delay; 300,000 ms between cleanup rounds.
     */
    val HEARTBEAT_INTERVAL = 5*60*1000L
    /**
     * Pairs the local message store with the remote sender. It is built here from appContext
     * rather than injected.
     */
    private val expMsgRepository : ExpMsgRepository = ExpMsgRepository(ExpMsgLocalDataSource(appContext), InspectionExpMsgRemoteDS())

    /**
     * Used only to print bind times in log lines.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    fun getUnUploadTubesCountLiveData(): LiveData<Int> {
        return inspectionRepository.getUnUploadTubesCountLiveData()
    }

    /**
     * Each pass counts pending tubes first and fetches one only when the count is positive and the
     * network is up. Only tubeStatus 0 is uploaded; any other status just falls through to the 2 s
     * pause.
     */
    fun startUploadTask(){
        uploadJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                val unUploadTubesCount = inspectionRepository.getUnUploadTubesCount()
                Logger.d("unUpload tube count ${unUploadTubesCount}")
                if(unUploadTubesCount >0){
                    if(Utils.isNetworkConnect(appContext)){
                        lastConnectTime = System.currentTimeMillis()
                        val data = inspectionRepository.getFirstUnUploadTube()
                        Logger.d("get local unUpload data:${data}")
                        if (data != null) {
                            Logger.d("upload data")
                            when(data.tube.tubeStatus){
                                0->{
                                    // If there is no recorded bind time, the tube is uploaded
                                    // without waiting.
                                    val bindTime = tubeBindTimes.get(data.tube.tubeCode)
                                    if(bindTime!=null && bindTime > 0 ){
                                        // wait until the delay since the last bind has passed before uploading
                                        Logger.d(" ${data.tube.tubeCode}  last bind time :${sdf.format(Date(bindTime))}")
                                        val elapsed = System.currentTimeMillis()-bindTime
                                        // For example, with a bind at t=0 and a check at t=5000,
                                        // elapsed is 5000, so the loop sleeps 15000 ms. The
                                        // continue then restarts at the count, skipping the 2 s
                                        // pause. A negative elapsed value skips the wait.
                                        if(elapsed<UPLOAD_DELAY_TIME &&elapsed>=0){
                                            Logger.d(" delay(${UPLOAD_DELAY_TIME-elapsed})  to upload local data:${data.tube.tubeCode} ")
                                            delay(UPLOAD_DELAY_TIME-elapsed)
                                            continue
                                        }
                                    }else{
                                        Logger.d("find bind time ${data.tube.tubeCode}  ")
                                    }

                                    // The check users are copied onto the tube, because
                                    // uploadTubeUsers receives only the tube.
                                    data.tube.checkUsers = data.checkUsers
                                   val result = inspectionRepository.uploadTubeUsers(data.tube)
                                    if(result.succeeded) {
                                        removeTubeTimeCatche(data.tube.tubeCode)
                                        // Status 1 means the tube no longer matches the upload
                                        // branch.
                                        inspectionRepository.setTubeStatus(data.tube.tubeCode, 1)
                                    }else{
                                        Logger.d("uploadTubeUsers failed:${(result as Result.Error).exception.code}")
                                        // After a failure the loop waits 4 s here plus the common
                                        // 2 s, so the same tube is retried about 6 s later.
                                        inspectionRepository.processBindError(result, data.tube)
                                        delay(4*1000)
                                    }
                                }
                            }
                        }
                        delay(2000)
                    }else{
                        Logger.d("network error")
                        // Both warnings only log. Offline for 90 s logs the first; offline for 6
                        // min logs both.
                        if(System.currentTimeMillis()-lastConnectTime>FIRST_WARNING_TIME){
                            //first warning
                            Logger.d("network error first warning")
                        }

                        if(System.currentTimeMillis()-lastConnectTime>SECOND_WARNING_TIME){
                            //second warning
                            Logger.d("network error second warning")
                        }
                        delay(5*1000)
                    }
                }else{
                    Logger.d("no data upload")
                    // The loop polls every 30 s while nothing is pending.
                    delay(30000)
                }
            }
        }
    }


    fun stopUpload(){
        uploadJob?.cancel()
    }

    fun startHeartbeat() {
        // This runs on viewModelScope's default dispatcher and waits a full interval before its
        // first cleanup. Each cleanup launches its own IO coroutine, so the loop does not wait for
        // the deletes to finish.
        heartbeatJob = viewModelScope.launch {
            while (isActive) {
                delay(HEARTBEAT_INTERVAL)
                deleteTubesAndUsersBeforeData()
                deleteExpMsgBeforeData()
            }
        }
    }

    fun stopHeartbeat(){
        heartbeatJob?.cancel()
    }

    val heartbeatErrorLiveData = MutableLiveData<Int>()

    /**
     * 20,000 ms. It is initialised when the object is built, so the upload loop can read it even
     * though it is declared later.
     */
    val UPLOAD_DELAY_TIME =  20000
    fun deleteTubesAndUsersBeforeData(){
        viewModelScope.launch (Dispatchers.IO){
            // The cutoff is now minus 86,400,000 ms, converted by Utils.getTime before being
            // passed to the repository's delete.
            val date = System.currentTimeMillis()- ONE_DAY_TIME * 1L
            val beforeTime = Utils.getTime(date)
            inspectionRepository.deleteTubesAndUsersBeforeData(beforeTime)
        }
    }

    fun deleteExpMsgBeforeData(){
        Logger.d("deleteExpMsgBeforeData")
        viewModelScope.launch(Dispatchers.IO) {
            val date = System.currentTimeMillis() - ONE_DAY_TIME * 1L
            val beforeTime = Utils.getTime(date)
            expMsgRepository.deleteExpMsgsBeforeData(beforeTime)
        }
    }


    /**
     * This loop has the same poll, fetch and pause timing as the tube loop. It has no bind delay,
     * no offline warnings and no extra wait after a failure, so a failed message is retried after
     * 2 s.
     */
    fun startUploadExpMsgTask(){
        Logger.d("startUploadExpMsgTask")
        expMsgUploadJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                val unUploadMsgCount = expMsgRepository.getUnUploadExpMsgsCount()
                Logger.d("unUpload msg count ${unUploadMsgCount}")
                if(unUploadMsgCount >0){
                    if(Utils.isNetworkConnect(appContext)){
                        val data = expMsgRepository.getFirstUnUploadExpMsg()
                        Logger.d("get local unUpload data:${data}")
                        if (data != null) {
                            Logger.d("upload data")
                            when(data.status){
                                0->{
                                   val result = expMsgRepository.uploadExpMsg(data)
                                    if(result.succeeded) {
                                        // Marking the message with status 1 takes it out of the
                                        // status-0 upload branch.
                                        expMsgRepository.setExpMsgStatus(data.id, 1)
                                    }else{
                                        Logger.d("uploadTubeUsers failed:${(result as Result.Error).exception.code}")
                                    }
                                }
                            }
                        }
                        delay(2000)
                    }else{
                        Logger.d("network error")
                        delay(5*1000)
                    }
                }else{
                    Logger.d("no data upload")
                    delay(30000)
                }
            }
        }
    }

    /**
     * Does nothing if the task was never started.
     */
    fun stopUploadExpMsg(){
        Logger.d("stopUploadExpMsg")
        expMsgUploadJob?.cancel()
    }
}
