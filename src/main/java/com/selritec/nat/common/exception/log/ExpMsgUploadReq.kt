/*
 * Exception log upload payload; each instance gets a new random requestId unless one is supplied.
 */
package com.selritec.nat.common.exception.log

import java.util.UUID

data class ExpMsgUploadReq (
    val logTime:String?,
    val errorCode:String?,
    val errorMsg:String?,
    val deviceType:Int?,
    val deviceCode:String?,
    val requestId:String = UUID.randomUUID().toString()
) {
}
