package com.selritec.nat.portable

const val KEY_TAB = "KEY_TAB"
const val KEY_STAR = "KEY_STAR"
const val KEY_1 = "KEY_1"
const val KEY_2 = "KEY_2"
const val KEY_3 = "KEY_3"
const val KEY_4 = "KEY_4"
const val KEY_5 = "KEY_5"
const val KEY_ENTER = "KEY_ENTER"
const val KEY_BACK = "KEY_BACK"


// 需要发送 SOS 的按键
val KEY_MAP_NEED_SOS = listOf(
        21,//'左'
        131,//'F1'
        19,//'上'
        132,//'F2'
        20,//'下'
        133,//'F3'
        22,//'右'
        134,//'F4'
        61,//'tab'
        62,//'space'
        59,//'shift'
        66 //'enter'
)

//空格键 Tab键 shift键 都是Tab键
val KEY_MAP_TAB = listOf(
        61,//'tab'
        62,//'space'
        59//'shift',
)

/**
 * Code 62 is also in KEY_MAP_TAB. Which meaning wins depends on the order in which the caller
 * checks the lists.
 */
val KEY_MAP_0 = listOf(
        7,//'0'
        62//'空格'
)

val KEY_MAP_1 = listOf(
        8,//'1'
        18//'#'
)

val KEY_MAP_2 = listOf(
        9,//'2'
        29,
        30,
        31
)

/**
 * Each digit list holds one code for the digit and then the codes of the other keys that map to
 * it.
 */
val KEY_MAP_3 = listOf(
        10,
        32,
        33,
        34
)

val KEY_MAP_4 = listOf(
        11,
        35,
        36,
        37
)

val KEY_MAP_5 = listOf(
        12,
        38,
        39,
        40
)

val KEY_MAP_6 = listOf(
        13,
        41,
        42,
        43
)

val KEY_MAP_7 = listOf(
        14,
        44,
        45,
        46,
        47
)

val KEY_MAP_8 = listOf(
        15,
        48,
        49,
        50
)

val KEY_MAP_9 = listOf(
        16,
        51,
        52,
        53,
        54
)

val KEY_MAP_STAR = listOf(
        17
)
val KEY_MAP_ENTER = listOf(
        66
)

val KEY_MAP_BACK = listOf(
        4
)
