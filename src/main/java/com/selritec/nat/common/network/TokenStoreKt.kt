/*
 * Keeps a token and several name strings as process-wide, mutable top-level properties, each
 * starting empty.
 */
@file:JvmName("TokenStoreKt")

package com.selritec.nat.common.network

var natToken = ""

var accountInstName = ""

var deviceInstName = ""

var nickName: String? = ""
