/*
 * Request pairing samId with checkInstId; requestId defaults to a fresh random UUID.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class SamQRNameReq(val samId:String,val checkInstId:String,val requestId: String = UUID.randomUUID().toString())
