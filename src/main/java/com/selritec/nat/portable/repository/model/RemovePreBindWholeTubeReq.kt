/*
 * Request carrying tube and device codes and an optional person list; each instance gets a new
 * random UUID requestId unless one is passed.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class RemovePreBindWholeTubeReq(
    val tubeCode: String,
    val samDevCode: String,
    val checkedPersonList: List<String>? = null,
    val requestId: String = UUID.randomUUID().toString()
)
