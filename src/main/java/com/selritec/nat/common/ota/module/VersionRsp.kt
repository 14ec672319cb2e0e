/*
 * Immutable holder pairing a url and an md5 string with an integer version.
 */
package com.selritec.nat.common.ota.module

data class VersionRsp(
        val url: String,
        val version: Int,
        val md5: String)
