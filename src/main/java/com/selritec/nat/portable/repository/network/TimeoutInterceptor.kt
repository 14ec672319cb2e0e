/*
 * Lets a single request override the chain's connect, read and write timeouts by carrying
 * millisecond values in headers, which PortableApi sets through @Headers. A missing or empty
 * header keeps the chain's current value. The request proceeds with its headers as they were.
 */
package com.selritec.nat.portable.repository.network

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Header names the interceptor looks up; a PortableApi entry such as CONNECT_TIMEOUT:3000 yields
 * the value 3000, meaning 3000 ms.
 */
public const val CONNECT_TIMEOUT : String = "CONNECT_TIMEOUT"
public const val READ_TIMEOUT : String = "READ_TIMEOUT"
public const val WRITE_TIMEOUT : String = "WRITE_TIMEOUT"

class TimeoutInterceptor :Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val connectTimeout = chain.connectTimeoutMillis()
        val readTimeout = chain.readTimeoutMillis()
        val writeTimeout = chain.writeTimeoutMillis()
        var request = chain.request()

        val connectTimeoutHeader : String? = request.header(CONNECT_TIMEOUT)
        val readTimeoutHeader : String? = request.header(READ_TIMEOUT)
        val writeTimeoutHeader : String? = request.header(WRITE_TIMEOUT)

        var connectTimeoutNew = connectTimeout
        var readTimeoutNew = readTimeout
        var writeTimeoutNew = writeTimeout
        // toInt throws NumberFormatException on a non-numeric value, and nothing here catches it,
        // so it leaves intercept.
        if (!connectTimeoutHeader.isNullOrEmpty()) {
            connectTimeoutNew = connectTimeoutHeader.toInt()
        }
        if (!readTimeoutHeader.isNullOrEmpty()) {
            readTimeoutNew = readTimeoutHeader.toInt()
        }
        if (!writeTimeoutHeader.isNullOrEmpty()) {
            writeTimeoutNew = writeTimeoutHeader.toInt()
        }
        return chain.withConnectTimeout(connectTimeoutNew, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeoutNew, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeoutNew, TimeUnit.MILLISECONDS)
            .proceed(request)
    }
}
