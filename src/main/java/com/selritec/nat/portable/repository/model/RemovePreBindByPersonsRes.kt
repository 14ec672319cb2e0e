/*
 * Wraps one integer status; two instances are equal exactly when their status values match.
 */
package com.selritec.nat.portable.repository.model

data class RemovePreBindByPersonsRes (
    val status: Int,
)
