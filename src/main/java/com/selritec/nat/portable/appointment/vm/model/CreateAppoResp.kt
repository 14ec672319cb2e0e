/*
 * Holds the create-appointment reply as a flag, message, count and list of users, each pairing an
 * appointment id with a person.
 */
package com.selritec.nat.portable.appointment.vm.model

/**
 * 创建统一预约接口
 *
 * 返回data字段说明
 */
data class CreateAppoResp(
    /**
     * 预约是否成功
     * 0：预约成功，data不为空
     * 1：预约失败，data为空
     */
    val flag: String,
    /**
     * 消息
     */
    val msg: String,
    val number: Int,
    /**
     * 用户基本信息
     */
    val users: List<User>
) {
    /**
     * Implements the CreateAppoData marker interface, so a user entry can be passed wherever that
     * type is expected.
     */
    data class User(
        /**
         * 预约id
         */
        val id: String,
        /**
         * 受检人：身份证号
         */
        val checkedPerson: String
    ) : CreateAppoData
}
