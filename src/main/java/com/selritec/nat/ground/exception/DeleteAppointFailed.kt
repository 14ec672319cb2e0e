/*
 * Signals a delete-appoint failure as a NatException with code -1 and the caller's message.
 */
package com.selritec.nat.ground.exception

import com.selritec.nat.common.exception.NatException

class DeleteAppointFailed(msg: String) : NatException(-1, msg)
