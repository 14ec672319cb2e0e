/*
 * Institution request whose only field is requestId, a fresh random UUID by default.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class InstitutionReq(val requestId: String = UUID.randomUUID().toString())
