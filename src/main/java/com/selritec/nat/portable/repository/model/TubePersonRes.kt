/*
 * Carries the sampling time and sampler name, both nullable, alongside the list of people checked.
 */
package com.selritec.nat.portable.repository.model

data class TubePersonRes(
    val samTime: String?,
    val samUserName: String?,
    val checkUsers: List<Person>
)
