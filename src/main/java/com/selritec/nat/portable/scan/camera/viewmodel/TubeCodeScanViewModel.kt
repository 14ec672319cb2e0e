package com.selritec.nat.portable.scan.camera.viewmodel

const val USER_UN_RESERVATION = 0
const val USER_RESERVATION_SUCCESS = 1
/**
 * The activity switches on these codes with when, so each value must stay distinct.
 */
const val SCAN_CODE_ALREADY_SCAN = 104
const val SCAN_CODE_TUBE_LOCAL_EXIST = 101
const val SCAN_CODE_TUBE_REMOTE_EXIST = 105
const val SCAN_CODE_TUBE_NOT_EXIST = 102
const val SCAN_CODE_OVER_LOAD = 103
const val SCAN_CODE_INVALID_SCAN = 106
const val SCAN_CODE_USER_ALREADY_SCAN = 107
const val SCAN_CODE_USERS_MAX_AMOUNT = 108
