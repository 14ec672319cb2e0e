/*
 * Pairs a Tube with a separate list of User objects.
 */
package com.selritec.nat.portable.repository.model

data class ScanResultData(
    val tube: Tube,
    val checkUsers: List<User>
)
