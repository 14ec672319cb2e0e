/*
 * Response holding three non-null names: samName, samInstName and checkInstName.
 */
package com.selritec.nat.portable.repository.model

data class SamQRNameRsp(val samName:String,val samInstName:String,val checkInstName:String)
