package com.selritec.nat.ground.ui.launcher.vm.model

import com.selritec.nat.ground.network.model.CreateAppoReq
import com.selritec.nat.portable.LoginInfoStore

fun CreateAppoInfo.toCreateAppoReq(): CreateAppoReq {
    // Destructures LoginInfoStore by position, so its component order must stay province, city,
    // address.
    val (provinceCode, cityCode, defaultAddress) = LoginInfoStore
    // Always sends exactly one user.
    return CreateAppoReq(checkedPerson, "2", users = listOf(
            CreateAppoReq.User(
                    checkPeople = checkedPerson,
                    idType = cardType,
                    idNumber = id,
                    patientName = name,
                    tel = phone,
                    address = address ?: defaultAddress,
                    isOwn = "1",
                    provinceCode = provinceCode,
                    cityCode = cityCode,
                    sex = sex
            )
    ))
}
