package com.selritec.nat.ground.ui.launcher.vm.model

/**
 * Only cardId and cardType are required; name, phone and sex default to null.
 */
data class JKBUserInfo(
        val cardId: String,         //身份证
        val cardType: String,      //证件类型
        val name: String? = null,   //被做人姓名
        val address: String?,   //地址
        val phone: String? = null, //电话
        val sex: String? = null    //被做人性别
)
