package com.selritec.nat.portable.repository.network

import com.selritec.nat.common.network.AppCodeCommonStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app code that login answered as the "appCode" header; requests go out unchanged while
 * it is empty.
 */
class AppCodePortableIntercepter : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val appCode = AppCodeCommonStore.appCode
        if (appCode.isNullOrEmpty()) return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("appCode", appCode).build())
    }
}
