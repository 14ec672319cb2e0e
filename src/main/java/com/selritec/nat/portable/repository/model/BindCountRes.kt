/*
 * Holds a single integer count of tubes in a data class.
 */
package com.selritec.nat.portable.repository.model

data class BindCountRes(
    val tubeCount:Int
)
