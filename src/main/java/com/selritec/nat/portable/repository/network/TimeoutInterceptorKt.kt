@file:JvmName("TimeoutInterceptorKt")

package com.selritec.nat.portable.repository.network

/**
 * Header names that TimeoutInterceptor reads. Their values are milliseconds.
 */
public const val CONNECT_TIMEOUT : String = "CONNECT_TIMEOUT"
public const val READ_TIMEOUT : String = "READ_TIMEOUT"
public const val WRITE_TIMEOUT : String = "WRITE_TIMEOUT"
