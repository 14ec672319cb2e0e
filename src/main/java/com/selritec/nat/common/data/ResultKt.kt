@file:JvmName("ResultKt")

package com.selritec.nat.common.data

/**
 * `true` if [Result] is of type [Result.Success].
 */
val Result<*>.succeeded
    get() = this is Result.Success<*>
