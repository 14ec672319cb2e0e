/*
 * Receives each decoded code together with its type, which may be an empty string.
 */
package com.selritec.nat.portable.scan

interface ScanerResultCallBack {

    fun onResult(code: String, type: String)
}
