/*
 * Every field is fixed except abnormalSign, a var, so changing it alters equals and hashCode.
 */
package com.selritec.nat.portable.repository.model

data class Person(val id: String,
                  val checkedPerson: String,
                  val checkedPersonCardNumber: String,
                  val checkedPersonName: String,
                  var abnormalSign: String)
