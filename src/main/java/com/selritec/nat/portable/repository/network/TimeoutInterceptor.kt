package com.selritec.nat.portable.repository.network

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Lets a single request override the chain's connect, read and write timeouts through headers.
 * Header values are milliseconds.
 */
class TimeoutInterceptor :Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val connectTimeout = chain.connectTimeoutMillis()
        val readTimeout = chain.readTimeoutMillis()
        val writeTimeout = chain.writeTimeoutMillis()
        var request = chain.request()

        val connectNewTimeout : String? = request.header(CONNECT_TIMEOUT)
        val readNewTimeout : String? = request.header(READ_TIMEOUT)
        val writeNewTimeout : String? = request.header(WRITE_TIMEOUT)

        var connectTimeoutNew = connectTimeout
        var readTimeoutNew = readTimeout
        var writeTimeoutNew = writeTimeout
        // An absent or empty header keeps the chain's value. A value that is not numeric makes
        // toInt() throw NumberFormatException.
        if (!connectNewTimeout.isNullOrEmpty()) {
            connectTimeoutNew = connectNewTimeout.toInt()
        }
        if (!readNewTimeout.isNullOrEmpty()) {
            readTimeoutNew = readNewTimeout.toInt()
        }
        if (!writeNewTimeout.isNullOrEmpty()) {
            writeTimeoutNew = writeNewTimeout.toInt()
        }
        return chain.withConnectTimeout(connectTimeoutNew, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeoutNew, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeoutNew, TimeUnit.MILLISECONDS)
            .proceed(request)
    }
}
