/*
 * Represents an outcome as either Success carrying data or Error carrying a NatException; Error
 * extends Result<Nothing>, so it fits any Result type.
 */
package com.selritec.nat.common.data

import com.selritec.nat.common.exception.NatException

sealed class Result<out R> {
    data class Success<T>(val data: T) : Result<T>()
    data class Error(val exception: NatException) : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
