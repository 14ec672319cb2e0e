package com.selritec.nat.ground.network.model

import com.selritec.nat.portable.LoginInfoStore

// 数据类型转换 SearchAppoRsp.User -> CreateAppoReq
fun SearchAppoRsp.User.toCreateAppoReq(): CreateAppoReq =
    CreateAppoReq(
        name = this.checkedPerson,
        verification = "2",
        users = listOf(
            CreateAppoReq.User(
                name = this.checkedPerson,
                cardType = this.cardNumberType.let { if (it.isNullOrEmpty()) "身份证" else it!! },
                cardNo = this.checkedPersonCardNumber,
                realName = this.checkedPersonName,
                checkedPersonTelephone = this.checkedPersonTelephone,
                checkedPersonDetailAddress = this.checkedPersonDetailAddress,
                status = "1",
                instId = LoginInfoStore.insId,
                samId = LoginInfoStore.samId
            )
        )
    )
