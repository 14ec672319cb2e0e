/*
 * Turns an HttpResult into Success or Error, and pulls a message out of JSON error bodies.
 */
@file:JvmName("HttpResultKt")

package com.selritec.nat.common.network

import com.selritec.nat.common.data.Result
import com.selritec.nat.common.exception.NatException
import com.selritec.nat.common.utils.d
import org.json.JSONArray
import org.json.JSONException

fun <T> HttpResult<T>.toResult(): Result<T> {
    return when {
        this.code == NatErrorCode.SUCCESS -> {
            Result.Success(this.result)
        }
        // A code found in errorCodeMap takes the mapped message and ignores the server's message.
        NatErrorCode.errorCodeMap.containsKey(this.code) -> {
            Result.Error(NatException(this.code, NatErrorCode.errorCodeMap[this.code]))
        }
        else -> {
            d("errorMessage : ${this.message}")
            Result.Error(NatException(this.code, this.message))
        }
    }
}

/**
 * Returns the first object's message when the string is a JSON array of at most one element;
 * invalid JSON, an empty array or a longer array return the input unchanged.
 */
fun String?.parseErrorMessage(): String? {
    try {
        val array = JSONArray(this)
        if (array.length() <= 1) {
            return JSONArray(this).getJSONObject(0).getString("message")
        }
    } catch (e: JSONException) {
    }
    return this
}
