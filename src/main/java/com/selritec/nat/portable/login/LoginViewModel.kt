/*
 * Checks the login input before calling LoginRepository and passes the institution query straight
 * through. loading mirrors the repository's loading state.
 */
package com.selritec.nat.portable.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selritec.nat.common.base.BaseViewModel
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.repository.LoginRepository
import com.selritec.nat.portable.repository.model.InstitutionRsp
import com.selritec.nat.portable.repository.model.LoginRsp

/**
 * Codes posted to errorLiveData; LoginActivity maps each one to a toast.
 */
const val ERROR_CODE_NUMBER_IS_EMPTY = 1
const val ERROR_CODE_PASSWORD_IS_EMPTY = 2

class LoginViewModel(
    private val loginRepository: LoginRepository
) : BaseViewModel() {

    private val _errorLiveData: MutableLiveData<Int> = MutableLiveData()
    val errorLiveData: MutableLiveData<Int>
        get() = _errorLiveData

    override val loading: LiveData<Boolean> get() = loginRepository.loading

    /**
     * Checks the account before the password, so when both are empty only
     * ERROR_CODE_NUMBER_IS_EMPTY is posted. When a check fails it returns null rather than a
     * LiveData, and callers use ?. to skip observing. The error is posted with setValue, so this
     * must run on the main thread.
     */
    fun login(number: String, password: String, deviceId: String, imsi:String)
            : LiveData<Result<LoginRsp>>? {
        Logger.d("login")
        if (number.isEmpty()) {
            _errorLiveData.value = ERROR_CODE_NUMBER_IS_EMPTY
            return null
        }

        if (password.isEmpty()) {
            _errorLiveData.value = ERROR_CODE_PASSWORD_IS_EMPTY
            return null
        }
        return loginRepository.login(number, password, deviceId, imsi)
    }

    fun getInstitution(): LiveData<Result<InstitutionRsp>> = loginRepository.getInstitution()
}
