/*
 * Observer for the upload of an error record: it logs success at debug level and failure with its
 * code and message, and changes no screen state.
 */
package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.Observer
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.utils.Logger

class ReportExpMsgObserver<T>() : Observer<T> {
    override fun onChanged(result: T) {
        result as Result<*>
        if (result.succeeded) {
            Logger.d("uploadExpMsg suc")
        } else {
            result as Result.Error
            Logger.e(" get result error: ${result.exception.code}, msg: ${result.exception.message}")
        }
    }
}
