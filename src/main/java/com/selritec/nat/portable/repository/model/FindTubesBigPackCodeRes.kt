/*
 * Response holding a bigPackCode together with its tubeCode, nothing else.
 */
package com.selritec.nat.portable.repository.model

data class FindTubesBigPackCodeRes(val bigPackCode: String, val tubeCode: String)
