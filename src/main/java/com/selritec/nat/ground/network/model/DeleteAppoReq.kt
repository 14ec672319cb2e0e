/*
 * Delete request keyed by appoId, with a fresh random UUID requestId by default.
 */
package com.selritec.nat.ground.network.model

import java.util.UUID

data class DeleteAppoReq(
    val appoId: String,
    val requestId: String = UUID.randomUUID().toString()
)
