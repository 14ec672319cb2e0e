/*
 * A big pack record made Parcelable through @Parcelize, so it can be put in an Intent or a Bundle.
 */
package com.selritec.nat.portable.repository.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BigPackListRes(
    val id: String,
    val bigPackCode: String,
    val createTime: String,
    val sampledTubesNum: Int
) : Parcelable
