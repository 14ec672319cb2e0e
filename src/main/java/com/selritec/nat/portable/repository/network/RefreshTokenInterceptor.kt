/*
 * An OkHttp interceptor that checks the code inside each successful response and, on 401, logs in
 * again on the same thread. It then stores the new token in the shared natToken and replays the
 * request with a Bearer Authorization header. URLs containing login or logout pass straight
 * through. Reading the code consumes the body, so any response handed back is rebuilt from the
 * string already read.
 */
package com.selritec.nat.portable.repository.network

import com.google.gson.Gson
import com.selritec.nat.common.network.HttpResult
import com.selritec.nat.common.network.natToken
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.repository.network.service.NatService
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

class RefreshTokenInterceptor :Interceptor {
    val gson = Gson()
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Matches anywhere in the full URL, so any path or query holding either word skips the
        // code check.
        if (request.url.toString().contains("login") || request.url.toString().contains("logout")) {
            Logger.d("login request")
            return response
        }

        if (response.isSuccessful) {
            // string() consumes the stream, so each branch below that returns this response
            // attaches a new body built from content.
            val content = response.body?.string()
            var responseBody : ResponseBody? = null
            var type : MediaType? = null
            // Keeps the server's media type when there is one, and otherwise labels the rebuilt
            // body as UTF-8 JSON.
            if( response.body?.contentType() != null){
                type = response.body?.contentType()
            } else {
                type = "application/json;charset=utf-8".toMediaTypeOrNull()
            }
            // Parsed only to read the envelope code; the result payload is not used here.
            val checkCodeBean = gson.fromJson(content, HttpResult::class.java)
            val code = checkCodeBean.code
            if (code == 401) {
                val newToken = syncLoginGetToken()
                natToken = newToken
                // An empty token means re-login gave nothing, so the original 401 body goes back
                // to the caller unchanged.
                if (natToken.isNullOrEmpty()) {
                    responseBody = ResponseBody.create(type,content!!)
                    return response.newBuilder().body(responseBody).build()
                } else {
                    //newRequest 添加新的token
                    val newRequest = chain.request().newBuilder().removeHeader("Authorization")
                            .addHeader("Authorization", "Bearer $natToken").build()
                    //重新请求
                    return chain.proceed(newRequest)
                }
            } else {
                responseBody = ResponseBody.create(type,content!!)
                return response.newBuilder().body(responseBody).build()
            }
        } else {
            Logger.e("logout request failed, cannot check code.")
            return response
        }
    }

    /**
     * Makes a blocking login call and takes result.token when the JSON code is 200, otherwise
     * leaving token empty. The finally block returns token, so that value is what the caller gets,
     * even after a caught exception.
     */
    private fun syncLoginGetToken(): String {
        Logger.d("loginGetToken")
        var token : String = ""
        try {
            val response = NatService.syncLogin()
            val loginResponse = response.body?.string()
            val json = JSONObject(loginResponse!!)
            if (json.optInt("code") == 200) {
                val data = json.optJSONObject("result")
                token = data.optString("token")
            }
            return token
        } catch (e: Exception) {
            Logger.e("loginGetToken error ${e.message}")
            return ""
        } finally {
            return token
        }
    }
}
