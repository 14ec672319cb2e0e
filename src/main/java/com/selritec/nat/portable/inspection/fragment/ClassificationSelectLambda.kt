/*
 * Turns one pick in the two-column type picker into a person type and starts the next entry step
 * for the observer's fragment, reading that fragment's listEvTypes and personFrom and writing both
 * the fragment and LoginInfoStore.
 */
package com.selritec.nat.portable.inspection.fragment

import android.content.Intent
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.appointment.GenQrCodeActivity
import com.selritec.nat.portable.scan.kit.DefinedActivity

/**
 * Picker callback of the two-column type picker: stores the picked type ("parent" or
 * "parent,child") as the person type, then goes on the way personFrom says. thirdPosition is never
 * read.
 */
class ClassificationSelectLambda(private val parentList: List<String>, private val observer: ClassificationObserver<*>) :
    Function3<Int, Int, Int, Unit> {
    override fun invoke(parentPosition: Int, childPosition: Int, thirdPosition: Int) {
        val fragment = observer.fragment
        var personType = parentList[parentPosition]
        // Children are looked up by the same index as parentList, so both lists must share one
        // order; when listEvTypes is null or has no children, the type stays the parent name
        // alone.
        val children = fragment.listEvTypes?.get(parentPosition)?.children
        if (!children.isNullOrEmpty()) {
            personType += "," + children[childPosition].value
        }
        fragment.mPersonType = personType
        LoginInfoStore.personType = fragment.mPersonType
        // Scan opens DefinedActivity to scan; input opens the selection page (mode 0); any other
        // source opens the ID card camera (mode 1).
        if (fragment.personFrom == fragment.PERSON_FROM_SCAN) {
            val intent = Intent(fragment.context, DefinedActivity::class.java)
            intent.putExtra("EXTRA_SCAN_TYPE", "SCAN_TYPE_DECRYPT")
            fragment.startActivityForResult(intent, fragment.REQUEST_CODE_CODE_SCAN)
        } else if (fragment.personFrom == fragment.PERSON_FROM_INPUT) {
            GenQrCodeActivity.launchAct(fragment, 0, fragment.REQUEST_CODE_INPUT)
        } else {
            GenQrCodeActivity.launchAct(fragment, 1, fragment.REQUEST_CODE_INPUT)
        }
        Logger.d("人员分类选择：$personType")
    }
}
