/*
 * Closed set of person states: Sampling and Checking carry nothing, while the others carry a user,
 * appointment info or print data.
 */
package com.selritec.nat.ground.ui.launcher.vm.model

import com.selritec.nat.ground.network.model.SearchAppoRsp

sealed class PersonState {
    object Sampling: PersonState()

    //正在检测
    object Checking: PersonState()
    //需要重新预约
    data class NeedReappoint(val user: SearchAppoRsp.User): PersonState()

    data class CanAppoint(val createAppoInfo: CreateAppoInfo): PersonState()
    //已预约
    data class Appointed(val printInfo: PrintInfo): PersonState()
}
