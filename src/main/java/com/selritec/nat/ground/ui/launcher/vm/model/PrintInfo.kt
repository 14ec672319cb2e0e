package com.selritec.nat.ground.ui.launcher.vm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 需要打印的数据
 *
 */
@Parcelize
data class PrintInfo(val name: String,
                     val cardNumber: String,
                     val cardType: String,
                     /**
                      * 条码表示的字符串
                      */
                     val qrStr: String,
                     val sex: String?,
                     val phone: String? = "") : Parcelable
