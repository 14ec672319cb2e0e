/*
 * Passes exception messages to a repository: uploads return its LiveData result, and inserts run
 * on the IO dispatcher in viewModelScope. Call init first, because both methods read the lateinit
 * repository.
 */
package com.selritec.nat.common.exception.log.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.selritec.nat.common.base.BaseViewModel
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.exception.log.ExpMsg
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.utils.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExpMsgViewModel : BaseViewModel() {
    private lateinit var expMsgRepository: ExpMsgRepository

    fun init(expMsgRepository: ExpMsgRepository) {
        this.expMsgRepository = expMsgRepository
    }
    
    /**
     * Returns the repository's LiveData unchanged and launches nothing here.
     */
    fun uploadExpMsg(msg: ExpMsg): LiveData<Result<CommonRsp>> = run {
        Logger.d("uploadExpMsg $msg")
        expMsgRepository.uploadExpMsgNow(msg)
    }
    
    fun insertExpMsg(expMsg: ExpMsg) {
        Logger.d("insertExpMsg expMsg:$expMsg")
        // The work is tied to viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            expMsgRepository.insertExpMsg(expMsg)
        }
    }
}
