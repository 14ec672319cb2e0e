package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.Observer
import com.selritec.nat.common.data.Result
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.repository.model.ClassificationRsp

/**
 * The result of getClassification: on success the type picker is shown (even for an empty list;
 * listEvTypes is replaced only by a non-empty one) and the pick goes to
 * InspectionScanFragmentGetClassificationLambda; an error is shown as a toast.
 */
class InspectionScanFragmentGetClassificationObserver(val fragment: InspectionScanFragment) :
    Observer<Result<List<ClassificationRsp>>> {
    override fun onChanged(it: Result<List<ClassificationRsp>>) {
        when (it) {
            is Result.Success -> {
                val options1 = mutableListOf<String>()
                val types = it.data
                if (!types.isNullOrEmpty()) {
                    types.forEach { type ->
                        options1.add(type.value)
                    }
                    fragment.listEvTypes = types
                }
                fragment.showTypeSelect(options1, null, InspectionScanFragmentGetClassificationLambda(options1, this))
            }

            is Result.Error -> {
                MyToast.show(it.exception.message.toString())
            }
        }
    }
}
