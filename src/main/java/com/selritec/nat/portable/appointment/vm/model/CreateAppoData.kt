package com.selritec.nat.portable.appointment.vm.model

/**
 * 生命一个类型，表示创建预约接口返回的data字段
 */
interface CreateAppoData
