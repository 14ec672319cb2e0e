/*
 * Exposes a single call that asks the login repository for the names tied to a sampling point and
 * its check institution.
 */
package com.selritec.nat.portable.device

import androidx.lifecycle.LiveData
import com.selritec.nat.common.base.BaseViewModel
import com.selritec.nat.common.data.Result
import com.selritec.nat.portable.repository.LoginRepository
import com.selritec.nat.portable.repository.model.SamQRNameReq
import com.selritec.nat.portable.repository.model.SamQRNameRsp

class CodeScanViewModel(private val loginRepository: LoginRepository) : BaseViewModel() {

    /**
     * Packs both IDs into a SamQRNameReq and returns the repository's LiveData unchanged, so each
     * call sends a fresh request.
     */
    fun getSamQRName(samId: String, checkInstId: String):LiveData<Result<SamQRNameRsp>>{
        return loginRepository.getSamQRName(
                SamQRNameReq(
                        samId = samId,
                        checkInstId = checkInstId
                )
        )
    }

}
