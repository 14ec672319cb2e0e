/*
 * Builds an upload request from an exception message's log time, error code, error text, device
 * type and device code, then sends it through NatService and returns that call's HttpResult
 * unchanged.
 */
package com.selritec.nat.portable.repository.network

import com.selritec.nat.common.exception.log.ExpMsg
import com.selritec.nat.common.exception.log.ExpMsgUploadReq
import com.selritec.nat.common.exception.log.repo.AbsExpMsgRemoteDataSource
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.network.HttpResult
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.repository.network.service.NatService

class InspectionExpMsgRemoteDS : AbsExpMsgRemoteDataSource() {
    override suspend fun uploadExpMsg(expMsg: ExpMsg): HttpResult<CommonRsp> {
        // The whole ExpMsg is logged through its string form before any fields are copied.
        Logger.d("uploadExpMsg expMsg:$expMsg")
        val req = ExpMsgUploadReq(
            expMsg.logTime,
            expMsg.errorCode,
            expMsg.errorMsg,
            expMsg.deviceType,
            expMsg.deviceCode)
        return NatService.uploadExpMsg(req)
    }
}
