/*
 * Holds the reply to a reservation query as a list of User records, each one reservation with its
 * person, institution, sample point and time fields, usable wherever CreateAppoData is expected.
 */
package com.selritec.nat.ground.network.model

/**
 * 查询预约信息响应
 * @param users 预约列表
 */
data class SearchAppoRsp(
    val users: List<User>
) {
    /**
     * Every field is non-null except cardNumberType, which is also the only var, so it alone may
     * be null or reassigned after construction.
     */
    data class User(
        val id: String,
        val checkedPerson: String,
        val checkedPersonName: String,
        val checkedPersonCardNumber: String,
        val checkedPersonTelephone: String,
        val checkedPersonDetailAddress: String,
        var cardNumberType: String?, //证件类型
        val instId: String,
        val instName: String,
        val samId: String,
        val samplePointName: String,
        val samplePointAddress: String,
        val appoDate: String,
        val appoPeriod: String,
        val createTime: String,
        val status: String,
        val appoType: String
    ): CreateAppoData
}
