/*
 * Holds one process-wide, mutable appCode string in an object singleton; it starts empty.
 */
package com.selritec.nat.common.network

object AppCodeCommonStore {
    var appCode: String? = ""
}
