/*
 * Keeps the inst, sam, sample and org values as SpDelegate-backed properties over the "ground"
 * preferences file, each defaulting to an empty string.
 */
package com.selritec.nat.ground.data

import android.content.Context
import com.selritec.nat.common.data.SpDelegate
import com.selritec.nat.portable.NatPortableApp

object SampleInfoStore {
    private val sp = NatPortableApp.natPortableApp.getSharedPreferences(
        "ground",
        Context.MODE_PRIVATE
    )
    var instId by SpDelegate(sp, "instId", "")
    var samId by SpDelegate(sp, "samId", "")
    var sampleName by SpDelegate(sp, "sample", "")
    var instName by SpDelegate(sp, "inst", "")
    var orgName by SpDelegate(sp, "org", "")

    /**
     * Enables val (instId, samId, sampleName) = SampleInfoStore; instName and orgName are not
     * destructured.
     */
    operator fun component1() = instId
    operator fun component2() = samId
    operator fun component3() = sampleName

    fun clear() {
        instId = ""
        samId = ""
        sampleName = ""
        instName = ""
        orgName = ""
    }
}
