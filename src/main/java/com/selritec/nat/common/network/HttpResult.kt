/*
 * Wraps a response's code, a mutable message and a typed result that is covariant in T.
 */
package com.selritec.nat.common.network

class HttpResult<out T>(
    val code: Int,
    var message: String,
    val result: T
)
