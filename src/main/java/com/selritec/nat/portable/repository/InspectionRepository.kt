package com.selritec.nat.portable.repository

/**
 * These are result codes from the server. Codes 61xx–63xx cover tube binding and sampling
 * locations, and 80xx cover big-pack entry and sealing.
 */
const val TUBE_SOME_USERS_SAMPLING = 6104
const val TUBE_SOME_USERS_SAMPLED = 6105
const val TUBE_SOME_USERS_BIND_FAILED = 6107  // 人员绑定失败
const val TUBE_ALL_USERS_BIND_FAILED = 6108  // 人员绑定失败
const val TUBE_SOME_USERS_LOCATION_MISMATCH = 6109  // 人员采样地址与标本绑定地址不一致
const val TUBE_ALREADY_EXIST = 6210  // 试管已存在
const val SAMPLING_LOCATION_NOT_EXIST_EX = 6219  // 便携采样地址不存在(临时id扫描二维码)
const val SAMPLING_LOCATION_NOT_EXIST = 6301  // 便携采样地址不存在(定位二维码)

//大包二维码扫码渠道和激活码扫码渠道错误
const val BIG_PACK_NOT_THE_SAME_ACCOUNT = 8001

//大包条码录入时试管已录入
const val BIG_PACK_IS_FULL = 8003

//大包条码录入时没有下位条码
const val BIG_PACK_IS_FULL_WHETHER_SEALING = 8004

//大包条码录入时没有用户没有实名
const val BIG_PACK_SOME_ONE_NOT_BINDING = 8005

//大包条码录入时找不到下位条码
const val BIG_PACK_CODE_IS_NULL = 8006

//大包条码录入时有用户被预先封箱
const val BIG_PACK_EARLIER_SEALING = 8006

//大包已封箱但账号不一致
const val BIG_PACK_LOCK_FAILED = 8012
const val BIG_PACK_TUBE_CODE_IS_NULL = 8011//试管条码为空
const val BIG_PACK_IS_SEALED = 8013 //大包已封箱
const val BIG_PACK_CODE_FORMAT_ERROR = 8027 //封箱码格式错误
