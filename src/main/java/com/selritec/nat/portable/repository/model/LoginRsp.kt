/*
 * Immutable value holding four non-null strings: a token, two instance names and an app code.
 */
package com.selritec.nat.portable.repository.model

data class LoginRsp (
    val token: String,
    val deviceInstName: String,
    val accountInstName: String,
    val appCode: String,
)
