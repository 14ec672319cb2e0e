package com.selritec.nat.ground.network.model

import com.selritec.nat.portable.LoginInfoStore

// 数据类型转换 SearchAppoRsp.User -> CreateAppoReq
fun SearchAppoRsp.User.toCreateAppoReq(): CreateAppoReq =
    CreateAppoReq(
        appoPerson = this.checkedPerson,
        appoType = "2",
        users = listOf(
            CreateAppoReq.User(
                checkedPerson = this.checkedPerson,
                cardNumberType = this.cardNumberType.let { if (it.isNullOrEmpty()) "身份证" else it },
                checkedPersonCardNumber = this.checkedPersonCardNumber,
                checkedPersonName = this.checkedPersonName,
                checkedPersonTelephone = this.checkedPersonTelephone,
                checkedPersonDetailAddress = this.checkedPersonDetailAddress,
                needReport = "1",
                instId = LoginInfoStore.insId,
                samId = LoginInfoStore.samId
            )
        )
    )
