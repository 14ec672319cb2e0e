package com.selritec.nat.ground.ui.launcher.vm.model

/**
 * Unlike JKBUserInfo, name and phone are required; only address and sex may be null.
 */
data class NatUserInfo(
        val cardId: String,         //身份证
        val cardType: String,      //证件类型
        val address: String?,   //地址
        val name: String, //被测人姓名
        val phone: String, //电话
        val sex: String?    //被做人性别
)
