/*
 * String status codes, one per appointed, checking, checked or sampling state.
 */
package com.selritec.nat.ground.ui.launcher.vm.model

const val PERSON_STATE_APPOINTED = "1"
const val PERSON_STATE_CHECKING = "2"
const val PERSON_STATE_CHECKED = "3"
const val PERSON_STATE_SAMPLING = "7"
