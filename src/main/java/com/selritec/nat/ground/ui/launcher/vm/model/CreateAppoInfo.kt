/*
 * Holds one checked person's details as CreateAppoData; address and sex may be null, and
 * toCreateAppoReq maps the rest into a request.
 */
package com.selritec.nat.ground.ui.launcher.vm.model

import com.selritec.nat.ground.network.model.CreateAppoData

data class CreateAppoInfo(
        val id: String,
        val name: String,
        val checkedPerson: String,  // 被检者姓名
        val phone: String,
        val address: String?,
        val cardType: String,
        val sex: String?
) : CreateAppoData
