/*
 * Holds one tube record with its collection, batch, check-result and abnormality details, and is
 * Parcelable so it can be passed inside an Android Parcel or Bundle.
 */
package com.selritec.nat.portable.repository.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TubeListContent(
    val id: String,
    val tubeCode: String,   //试管码
    val samTime: String,//汇集日期
    val samId: String,//标本ID
    val samName: String,
    val instName: String,
    val samInstId: String,
    val samUserId: String,
    val samUserName: String,
    val samRatio: String,
    val batch: String,      //批次
    val inStorageUserId: String,
    val checkResult: String,
    val checkResultRemark: String,
    val status: Int,
    var isUpload:Int = 0,
    var selected: Boolean = false,//选中状态
    var samCount: Int = 0,//标本数量
    val abnormalSign: String?,//异常标记
    val abnormalCause: String?//异常原因
) : Parcelable
