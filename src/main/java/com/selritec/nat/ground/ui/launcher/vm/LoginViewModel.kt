/*
 * Turns login input into a repository login call. login() stores a request, switchMap points
 * loginLiveData at ScanCodeRepo's result for the newest request, and loading mirrors the
 * repository's shared flag.
 */
package com.selritec.nat.ground.ui.launcher.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.selritec.nat.common.base.BaseViewModel
import com.selritec.nat.common.data.Result
import com.selritec.nat.ground.network.model.LoginReq
import com.selritec.nat.ground.network.model.LoginRsp
import com.selritec.nat.ground.repo.ScanCodeRepo

class LoginViewModel : BaseViewModel() {

    override val loading: LiveData<Boolean> = ScanCodeRepo.loading

    private val loginReqLiveData = MutableLiveData<LoginReq>()

    /**
     * Emits nothing until login() is called while an observer is active. A newer request replaces
     * the earlier source, so that source's later results are dropped.
     */
    val loginLiveData: LiveData<Result<LoginRsp>> =
        Transformations.switchMap(loginReqLiveData) { req -> ScanCodeRepo.login(req) }

    fun login(account: String, password: String, deviceId: String) {
        loginReqLiveData.value = LoginReq(account, password, deviceId)
    }
}
