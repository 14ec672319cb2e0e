/*
 * Keeps at most one toast on screen: each show call cancels the toast from the previous call
 * before it creates and shows a new one.
 */
package com.selritec.nat.common.utils

import android.content.Context
import android.widget.Toast

object CancelableToast {

    private lateinit var applicationContext: Context
    private var toast: Toast? = null

    fun show(context: Context, message: String, duration: Int = Toast.LENGTH_LONG) {
        // Only the first caller's application context is kept, and it is used for every later
        // toast.
        if (!this::applicationContext.isInitialized) {
            applicationContext = context.applicationContext
        }

        // 取消上一次的Toast
        toast?.cancel()

        // 显示新的Toast
        toast = Toast.makeText(applicationContext, message, duration).also {
            it.show()
        }
    }
}
