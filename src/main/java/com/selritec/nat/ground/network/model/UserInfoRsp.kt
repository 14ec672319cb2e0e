package com.selritec.nat.ground.network.model

/**
 * 用户信息
 * @param name   用户名
 * @param phone  用户电话
 */
data class UserInfoRsp(
    val name: String?,
    val phone: String?
)
