/*
 * Common contract for a hardware scanner: start and stop with a context, plus a result callback.
 */
package com.selritec.nat.portable.scan

import android.content.Context

interface Scaner {

    fun start(context: Context)

    fun stop(context: Context)

    fun setCallBack(callBack: ScanerResultCallBack?)

}
