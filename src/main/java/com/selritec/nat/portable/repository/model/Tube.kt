package com.selritec.nat.portable.repository.model

import java.util.UUID

/**
 * 试管
 *
 * @param tubeCode 试管码
 * @param samRatio 确认的采样份数
 * @param samInstId 采样人机构
 * @param samDevCode 采样仪器编号
 * @param samDevGpsLon 采样仪器GPS经度
 * @param samDevGpsLat 采样仪器GPS纬度
 * @param samTime 采样时间
 * @param samUserId 采样人员身份证号
 * @param samId 采样编号
 * @param checkUsers 被检人员列表
 * @param tubeStatus 状态，可不填
 */
data class Tube(
    val tubeCode: String,
    var samRatio: Int?,
    val samInstId: String?,
    val samDevCode: String?,
    val samDevGpsLon: Double?,
    val samDevGpsLat: Double?,
    val samTime: String?,
    val samUserId: String?,
    val samId: String?,
    var belongtoCheckinstId: String?,

    // 未确认/确认但未装盒/已经装盒 三种状态
    var tubeStatus: Int? = 2,
    var bigPackCode: String = ""
) {

    /**
     * Because this is declared in the body, equals, hashCode and toString ignore it, and copy()
     * resets it to null.
     */
    var checkUsers: List<User>? = null

    /**
     * This is also outside the constructor, so every instance, including each copy(), gets a fresh
     * UUID that equals ignores.
     */
    val requestId: String = UUID.randomUUID().toString()
}
