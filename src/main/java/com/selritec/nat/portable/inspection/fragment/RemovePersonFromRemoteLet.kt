package com.selritec.nat.portable.inspection.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.Utils.MyToast

/**
 * The body of removePersonFromRemote for one person row: it is given the row's person key, unbinds
 * that person from the scanned tube on the server and, on success, removes the row.
 */
class RemovePersonFromRemoteLet(val fragment: InspectionScanFragment, val view: View) : (String) -> Unit {
    override fun invoke(it: String) {
        Logger.d("removePerson it=$it")
        // A scanned tube code is required here; !! throws NullPointerException if scanTube or its
        // code is null.
        fragment.viewModel.removePreBindByPersons(fragment.viewModel.scanTube?.tubeCode!!, listOf(it)).observe(
            fragment.viewLifecycleOwner,
            Observer { result ->
                when (result) {
                    is Result.Success -> {
                        MyToast.show("人员解除关联成功")
                        fragment.removePerson(view)
                    }

                    is Result.Error -> {
                        fragment.reportExpMsg(result.exception.code.toString(), result.exception.message.toString())
                        MyToast.show(result.exception.message.toString())
                    }
                }
            }
        )
    }
}
