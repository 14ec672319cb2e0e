/*
 * Request pairing bigPackCode with tubeCode; requestId defaults to a fresh random UUID for each
 * instance.
 */
package com.selritec.nat.portable.repository.model

import java.util.UUID

data class FindTubesBigPackCodeReq(val bigPackCode: String, val tubeCode: String, val requestId: String = UUID.randomUUID().toString())
