/*
 * Plain value holder for one sample point, with every field a non-null string.
 */
package com.selritec.nat.portable.repository.model

data class Sampling(
    val samplePointName: String,
    val area: String,
    val instId: String,
    val address: String,
    val id: String,
    val instName: String,
    val status: String
)
