/*
 * Describes one tested person linked to a tube code; createTime defaults to the current time
 * whenever it is not supplied.
 */
package com.selritec.nat.portable.repository.model

import com.google.gson.annotations.Expose
import com.selritec.nat.common.utils.Utils

data class User(
    @Expose
    val usersTubeCode: String,
    /**
     * 检测人姓名
     */
    val userName: String,
    val userDisplayId: String,
    /**
     * 证件号码
     */
    val userId: String,
    /**
     * 创建时间
     */
    val createTime: String = Utils.getCurrentTime(),
    /**
     * 人员类型
     */
    val personClassification: String,
    /**
     * 手机号
     */
    val checkedPersonTelephone: String) {
    /**
     * Declared outside the constructor, so id is excluded from equals, hashCode, copy and
     * toString, and it starts at 0.
     */
    var id: Int = 0
}
