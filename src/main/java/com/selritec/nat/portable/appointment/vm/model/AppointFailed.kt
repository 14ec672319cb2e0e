package com.selritec.nat.portable.appointment.vm.model

import com.selritec.nat.common.exception.NatException

/**
 * 预约失败异常
 */
class AppointFailed(msg: String) : NatException(-1, msg)
