/*
 * Gson reads the JSON keys institutionId and institutionName into id and name, alongside a
 * sampling list.
 */
package com.selritec.nat.portable.repository.model

import com.google.gson.annotations.SerializedName

data class InstitutionRsp(
    @SerializedName("institutionId") val id: String,
    @SerializedName("institutionName") val name: String,
    val sampling: List<Sampling>
)
