/*
 * Builds Retrofit service proxies that parse JSON with Gson. By default they share one OkHttp
 * client that first runs AppCodePortableIntercepter and then logs full request and response bodies
 * through Logger.i. That client has five-second connect and whole-call timeouts.
 */
package com.selritec.nat.common.network

import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.repository.network.AppCodePortableIntercepter

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceCreator {

    private val httpClient =
        OkHttpClient.Builder()
            .addInterceptor(AppCodePortableIntercepter())
            .addInterceptor(HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    Logger.i(message)
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY))
            .connectTimeout(5, TimeUnit.SECONDS)
            .callTimeout(5, TimeUnit.SECONDS)
            .build()

    /**
     * Each call builds a new Retrofit instance. Passing a client replaces the shared one, so its
     * interceptors and timeouts no longer apply.
     */
    @JvmStatic
    fun <T> create(serviceClass: Class<T>, baseUrl: String, client: OkHttpClient = httpClient): T =
        Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(
            GsonConverterFactory.create()
        ).build().create(serviceClass)
}
