/*
 * Converts any Exception into a NatException with code -1, keeping only the message.
 */
@file:JvmName("NatExceptionKt")

package com.selritec.nat.common.exception

fun Exception.toNatException(): NatException {
    return NatException(-1, message)
}
