/*
 * Maps a CreateAppoInfo into a CreateAppoReq with exactly one user, taking the institution and
 * sampling point ids from LoginInfoStore.
 */
package com.selritec.nat.ground.ui.launcher.vm.model

import com.selritec.nat.ground.network.model.CreateAppoReq
import com.selritec.nat.portable.LoginInfoStore

fun CreateAppoInfo.toCreateAppoReq(): CreateAppoReq {
    // Destructures LoginInfoStore by position, so its component order must stay institution,
    // sampling point, sampling point name.
    val (instId, samId, defaultAddress) = LoginInfoStore
    // checkedPerson fills both the request's first argument and the user's field. A null address
    // becomes LoginInfoStore's third component, and sex is passed through even when null.
    return CreateAppoReq(checkedPerson, "2", users = listOf(
            CreateAppoReq.User(
                    checkedPerson = checkedPerson,
                    cardNumberType = cardType,
                    checkedPersonCardNumber = id,
                    checkedPersonName = name,
                    checkedPersonTelephone = phone,
                    checkedPersonDetailAddress = address ?: defaultAddress,
                    needReport = "1",
                    instId = instId,
                    samId = samId,
                    sex = sex
            )
    ))
}
