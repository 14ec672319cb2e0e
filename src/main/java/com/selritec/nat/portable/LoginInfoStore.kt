package com.selritec.nat.portable

import android.content.Context
import com.selritec.nat.common.data.SpDelegate

/**
 * The logged-in account, the bound sampling point and the sampling settings, kept in the
 * "login_info" prefs file so they survive a restart; "" / 0 / false when unset.
 */
object LoginInfoStore {

    private val sp = NatPortableApp.natPortableApp
        .getSharedPreferences("login_info", Context.MODE_PRIVATE)

    var userId by SpDelegate(sp, "userId", "")
    var password by SpDelegate(sp, "password", "")
    var appCode by SpDelegate(sp, "appCode", "")
    var register by SpDelegate(sp, "register", 0)

    /**
     * The sampling point: institution id, point id and name, area code, and what getSamQRName
     * answered for it (institution and sampling group names).
     */
    var insId by SpDelegate(sp, "insId", "")
    var samId by SpDelegate(sp, "samId", "")
    var samName by SpDelegate(sp, "samName", "")
    var areaCode by SpDelegate(sp, "areaCode", "")
    var instName by SpDelegate(sp, "instName", "")
    var samplingGroupName by SpDelegate(sp, "samplingGroupName", "")

    /**
     * 1 = vaccine (asks each person's classification), 0 = one-to-one.
     */
    var detectorType by SpDelegate(sp, "detectorType", 0)
    var personType by SpDelegate(sp, "personType", "")
    var isEnableBigPack by SpDelegate(sp, "isEnableBigPack", false)
    var maxTubeCountInBigPack by SpDelegate(sp, "maxTubeCountInBigPack", 0)

    /**
     * Draft of the person without a certificate.
     */
    var undocumentedName by SpDelegate(sp, "undocumentedName", "")
    var undocumentedPhone by SpDelegate(sp, "undocumentedPhone", "")
    var undocumentePicPath by SpDelegate(sp, "undocumentePicPath", "")

    /**
     * Allows val (insId, samId, samName) = LoginInfoStore, as SampleInfoStore does.
     */
    operator fun component1() = insId
    operator fun component2() = samId
    operator fun component3() = samName
}
