/*
 * Holds a person's name, id and card type, along with two integer statuses, status and oriStatus.
 */
package com.selritec.nat.portable.repository.model

data class CheckUserStatusRes(
    val name: String,
    val id: String,
    val cardType: String,
    val status: Int,
    val oriStatus: Int
)
