/*
 * Response whose only content is an integer status.
 */
package com.selritec.nat.portable.repository.model

data class RemovePreBindWholeTubeRes(
    val status: Int
)
