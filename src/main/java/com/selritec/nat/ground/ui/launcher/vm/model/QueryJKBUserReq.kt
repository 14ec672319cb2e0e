/*
 * Query request where card id and type are required, and name, address, sex and hospitalId default
 * to null.
 */
package com.selritec.nat.ground.ui.launcher.vm.model

import com.selritec.nat.ground.model.CardType

data class QueryJKBUserReq(
    val cardId: String,
    val cardType: CardType,
    val name: String? = null,
    val address: String? = null,
    val sex: String? = null,
    val hospitalId: String? = null
)
