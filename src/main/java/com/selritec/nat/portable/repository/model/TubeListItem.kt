package com.selritec.nat.portable.repository.model

/**
 *@Description:试管列表项
 *@param id:试管id
 *@param tubeCode:试管码
 *@param samTime:汇集日期
 *@param abnormalSign:异常标记
 *@param abnormalCause:异常原因
 *@param selected:选中状态
 *@param samCount:标本数量
 **/
data class TubeListItem(
    val id: String?,
    val tubeCode: String,   //试管码
    val samTime: String,    //汇集日期
    val abnormalSign:String?,//异常标记
    val abnormalCause:String?,//异常原因
    var selected: Boolean = false,//选中状态
    var samCount:Int = 0//标本数量
)
