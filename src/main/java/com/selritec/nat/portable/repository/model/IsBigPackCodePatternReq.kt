/*
 * Request holding only instId, with no requestId field.
 */
package com.selritec.nat.portable.repository.model

data class IsBigPackCodePatternReq(val instId: String)
