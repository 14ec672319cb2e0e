/*
 * Defines one shared coroutine exception handler that logs uncaught exceptions together with the
 * coroutine context they occurred in, rather than rethrowing them.
 */
@file:JvmName("CoroutineExceptionHandlerKt")

package com.selritec.nat.common.exception

import com.selritec.nat.common.utils.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 全局 [CoroutineExceptionHandler]，记录协程中未捕获的异常。
 */
val globalCoroutineExceptionHandler: CoroutineExceptionHandler = object :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only the message text is passed to the logger, not the Throwable, so no stack trace
        // reaches the log.
        Logger.e("exception in $context, msg: ${exception.message}")
    }
}
