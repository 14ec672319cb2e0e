/*
 * Wraps one user id string and serves as an element of the user list in BindModifyReq.
 */
package com.selritec.nat.portable.repository.model

data class BindModifyUser(
    val userId: String
)
