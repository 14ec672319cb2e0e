package com.selritec.nat.common.exception

/**
 * Thrown when http request need [result], but this response has no [result].
 */
object NoResultException : NatException(-1, "http request need [result], but this response has no [result]")
