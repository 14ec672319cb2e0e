/*
 * Request body for createAppointment: one appointing person and type, plus the users being booked.
 */
package com.selritec.nat.ground.network.model

import java.util.UUID

data class CreateAppoReq(
    val appoPerson: String,
    val appoType: String,
    val users: List<User>,
    val appoChannel: String = "1",
    val requestId: String = UUID.randomUUID().toString()
) {
    /**
     * sex is marked transient on its JVM field, so serializers that honor that modifier leave it
     * out of the body.
     */
    data class User(
        val checkedPerson: String,
        val cardNumberType: String,
        val checkedPersonCardNumber: String,
        val checkedPersonName: String,
        val checkedPersonTelephone: String,
        val checkedPersonDetailAddress: String,
        val needReport: String,
        val instId: String,
        val samId: String,
        val appoDate: String? = null,
        val appoPeriod: String? = null,
        @Transient
        val sex: String? = null
    )
}
