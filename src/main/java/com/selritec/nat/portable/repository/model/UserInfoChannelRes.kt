/*
 * Holds a person's name, ID card number and card type as plain non-null strings.
 */
package com.selritec.nat.portable.repository.model

data class UserInfoChannelRes(
    val name: String,
    val idCard: String,
    val cardType: String
)
