/*
 * Base exception carrying a numeric code alongside its message.
 */
package com.selritec.nat.common.exception

open class NatException(val code:Int, msg:String?):Exception(msg) {
}
