package com.selritec.nat.portable.inspection.viewmodel

/**
 * Scan outcome codes; each value must stay distinct so a result maps to exactly one case.
 */
const val SCAN_CODE_TUBE_LOCAL_EXIST = 101
const val SCAN_CODE_TUBE_NOT_EXIST = 102
const val SCAN_CODE_OVER_LOAD = 103
const val SCAN_CODE_ALREADY_SCAN = 104
const val SCAN_CODE_TUBE_REMOTE_EXIST = 105
const val SCAN_CODE_INVALID_SCAN = 106

const val SCAN_CODE_USER_ALREADY_SCAN = 107

const val SCAN_CODE_USERS_MAX_AMOUNT = 108

const val SCAN_CODE_USERS_NOT_PAID_FOR_ORDER = 109

const val SCAN_CODE_TUBE_REMOTE_EXIST_BUT_USER_MISMATCH = 110

//超载
const val SCAN_CODE_TO_MANY_TUBE_OVER_SIZE = 111

//被扫过
const val SCAN_CODE_TUBE_SCANED_BY_OTHERS = 112

const val USER_ORI_STATUS = 6229

/**
 * Reservation flags: 1 means reserved, 0 means not.
 */
const val USER_RESERVATION_SUCCESS = 1
const val USER_UN_RESERVATION = 0
