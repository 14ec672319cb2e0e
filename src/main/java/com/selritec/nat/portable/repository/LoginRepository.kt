/*
 * Wraps LoginRemoteDataSource calls in fire from BaseRepository and converts each HttpResult with
 * toResult. The UI then observes LiveData<Result<...>> for login, getInstitution and getSamQRName.
 */
package com.selritec.nat.portable.repository

import androidx.lifecycle.LiveData

import com.selritec.nat.common.base.BaseRepository
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.network.toResult
import com.selritec.nat.portable.repository.model.InstitutionRsp
import com.selritec.nat.portable.repository.model.LoginRsp
import com.selritec.nat.portable.repository.model.SamQRNameReq
import com.selritec.nat.portable.repository.model.SamQRNameRsp

/**
 * This is a top-level public mutable flag that starts as false. Any code importing this package
 * can read or set it, and nothing in this file changes it.
 */
var deviceRegistSucess = false

class LoginRepository(private val remoteDataSource: LoginRemoteDataSource) : BaseRepository() {

    fun login(
        username: String,
        password: String,
        deviceId: String,
        imsi: String
    ): LiveData<Result<LoginRsp>> {
        return fire {
            remoteDataSource.login(username, password, deviceId, imsi).toResult()
        }
    }

    fun getInstitution(): LiveData<Result<InstitutionRsp>> {
        return fire {
            remoteDataSource.getInstitution().toResult()
        }
    }

    fun getSamQRName(req: SamQRNameReq): LiveData<Result<SamQRNameRsp>> {
        return fire {
            remoteDataSource.getSamQRName(req).toResult()
        }
    }

}
