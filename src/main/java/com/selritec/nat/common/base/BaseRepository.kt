/*
 * Wraps a suspending Result-producing call in a LiveData that runs it on the given context, by
 * default Dispatchers.IO. Thrown network and HTTP exceptions become Result.Error holding a
 * NatException with code -1 and a user-facing message. When withLoading is true, the loading
 * LiveData is posted true before the call and false after it, so every fire call on one repository
 * shares that single flag.
 */
package com.selritec.nat.common.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData

import com.selritec.nat.common.exception.NatException
import com.selritec.nat.common.utils.Logger

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

import retrofit2.HttpException

abstract class BaseRepository{

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    fun <T : Any> fire(
            context: CoroutineContext = Dispatchers.IO,
            withLoading: Boolean = true,
            block: suspend () -> com.selritec.nat.common.data.Result<T>
    ): LiveData<com.selritec.nat.common.data.Result<T>> {
        // The block starts only when the returned LiveData becomes active, so nothing runs until
        // it is observed.
        return liveData(context) {
            // Loading
            if (withLoading) _loading.postValue(true)

            // Response
            val result = try {
                // UnknownHostException and SocketTimeoutException are IOException subclasses, so
                // they must be caught before IOException to keep their own messages.
                block()
            } catch (e: UnknownHostException) {
                Logger.e("UnknownHostException: ${e.message}")
                com.selritec.nat.common.data.Result.Error(
                        NatException(-1, "服务器连接失败，请检查网络后重试。")
                )
            } catch (e: SocketTimeoutException) {
                Logger.e("SocketTimeoutException: ${e.message}")
                com.selritec.nat.common.data.Result.Error(
                        NatException(-1, "服务器连接超时，请稍后重试。")
                )
            } catch (e: IOException) {
                Logger.e("IOException: ${e.message}")
                com.selritec.nat.common.data.Result.Error(
                        NatException(-1, "服务器连接失败，请检查网络后重试。")
                )
            } catch (e: HttpException) {
                Logger.e("HttpException: ${e.message}")
                val code = e.code()
                // For example, a 404 gives the device message, a 503 the server message, and a
                // code such as 302 the generic connection message.
                if (code in 400..499) {
                    com.selritec.nat.common.data.Result.Error(
                            NatException(-1, "设备异常，请稍后重试。")
                    )
                } else if (code in 500..599) {
                    com.selritec.nat.common.data.Result.Error(
                            NatException(-1, "服务器异常，请稍后重试。")
                    )
                } else {
                    com.selritec.nat.common.data.Result.Error(
                            NatException(-1, "服务器连接失败，请检查网络后重试。")
                    )
                }
            } catch (e: Exception) {
                // Any other exception is logged at wtf level and turned into a generic retry
                // message.
                Logger.wtf("Exception: ${e.message}")
                com.selritec.nat.common.data.Result.Error(
                        NatException(-1, "如未完成操作，请重试")
                )
            }

            // Result
            if (withLoading) _loading.postValue(false)
            // Each catch yields a value, so loading is cleared before this emit on every caught
            // path.
            emit(result)
        }
    }
}
