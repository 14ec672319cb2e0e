/*
 * Runs when a three-level picker reports a selection, using only the parent and child positions.
 * It builds a person type string, stores it on the fragment and in LoginInfoStore, then opens the
 * entry screen for the fragment's personFrom mode.
 */
package com.selritec.nat.portable.inspection.fragment

import android.content.Intent

import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.appointment.GenQrCodeActivity
import com.selritec.nat.portable.scan.kit.DefinedActivity

class InspectionScanFragmentGetClassificationLambda(private val parentList: List<String>, private val observer: InspectionScanFragmentGetClassificationObserver) :
    Function3<Int, Int, Int, Unit> {
    override fun invoke(parentPosition: Int, childPosition: Int, thirdPosition: Int) {
        // parentList and listEvTypes are indexed by the same parentPosition, so their orders must
        // match.
        var personType = parentList[parentPosition]
        // The child is appended only when the parent's children list is non-empty; for example,
        // parent "A" with child value "B" gives "A,B".
        if (observer.fragment.listEvTypes?.get(parentPosition)?.children != null && (observer.fragment.listEvTypes?.get(
                parentPosition
            )?.children?.size ?: throw NullPointerException()) > 0
        ) {
            //二级标题 父+子
            personType += "," + observer.fragment.listEvTypes?.get(parentPosition)?.children?.get(childPosition)?.value
        }
        // Stored before any activity starts, so the value is set before a result can come back.
        observer.fragment.mPersonType = personType
        LoginInfoStore.personType = observer.fragment.mPersonType
        // Input and ID card OCR both open GenQrCodeActivity, with mode 0 and mode 1, under the
        // same REQUEST_CODE_INPUT.
        if (observer.fragment.personFrom == observer.fragment.PERSON_FROM_INPUT) {
            //输入方式
            GenQrCodeActivity.launchAct(
                observer.fragment,
                0,
                observer.fragment.REQUEST_CODE_INPUT
            )
        } else if (observer.fragment.personFrom == observer.fragment.PERSON_FROM_ID_CARD_OCR) {
            //身份证识别方式
            GenQrCodeActivity.launchAct(
                observer.fragment,
                1,
                observer.fragment.REQUEST_CODE_INPUT
            )
        } else {
            //扫码方式
            val intent =
                Intent(observer.fragment.context, DefinedActivity::class.java)
            intent.putExtra("EXTRA_SCAN_TYPE", "SCAN_TYPE_DECRYPT")
            // The scan result comes back under REQUEST_CODE_CODE_SCAN, which is separate from the
            // input modes' request code.
            observer.fragment.startActivityForResult(intent, observer.fragment.REQUEST_CODE_CODE_SCAN)
        }
    }
}
