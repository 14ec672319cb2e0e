/*
 * Builds one shared OkHttpClient when the companion is first used, and logs all HTTP traffic
 * through d.
 */
package com.selritec.nat.common.network

import com.selritec.nat.common.utils.d
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class Client {

    companion object {
        /**
         * Each call may run up to 20 minutes before it times out, and BODY-level logging writes
         * full request and response bodies.
         */
        private val globalHttpClient: OkHttpClient = OkHttpClient
            .Builder()
            .callTimeout(20, TimeUnit.MINUTES)
            .addInterceptor(
                HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                    override fun log(message: String) {
                        d(message)
                    }
                })
                    .setLevel(HttpLoggingInterceptor.Level.BODY)
            )
            .build()

        /**
         * JvmStatic lets Java callers use Client.globalHttpClient() without going through
         * Companion.
         */
        @JvmStatic
        fun globalHttpClient(): OkHttpClient = globalHttpClient
    }
}
