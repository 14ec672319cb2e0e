package com.selritec.nat.common.exception.log.repo

import com.selritec.nat.common.exception.log.ExpMsg
import com.selritec.nat.common.network.CommonRsp
import com.selritec.nat.common.network.HttpResult

/**
 * Implementations supply the transport; the repository converts the returned HttpResult and
 * decides whether to mark the message uploaded.
 */
abstract class AbsExpMsgRemoteDataSource {

    abstract suspend fun uploadExpMsg(expMsg: ExpMsg): HttpResult<CommonRsp>
}
