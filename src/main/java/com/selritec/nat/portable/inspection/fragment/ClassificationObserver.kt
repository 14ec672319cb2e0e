/*
 * Turns a classification Result into the fragment's person-type picker and stores the list in
 * fragment.listEvTypes. Top-level names come from every entry's value. Second-level names come
 * only from the first entry's children, so the picker opens with that entry's children listed. A
 * failed or empty result shows a toast instead.
 */
package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.Observer
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.ext.toast
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.repository.model.ClassificationRsp

class ClassificationObserver<T>(val fragment: InspectionScanFragment) : Observer<T> {


    override fun onChanged(it: T) {
        if ((it as Result<*>).succeeded){
            if ((it as Result.Success<List<ClassificationRsp>>).data != null &&it.data.isNotEmpty()) {
                // The unchecked cast relies on the Success payload being a mutable list. The
                // fragment then holds that same list for later selection handling.
                fragment.listEvTypes = it.data as MutableList<ClassificationRsp>
                val data = fragment.listEvTypes
                if (data != null && data.isNotEmpty()) {
                    val typeNames: MutableList<String> = ArrayList()
                    for (i in data.indices) {
                        typeNames.add(data[i].value!!)
                    }
                    // For example, entries A(children a1, a2) and B give typeNames [A, B] and
                    // childNames [a1, a2]. If A has null or empty children, childNames becomes
                    // null.
                    var childNames: MutableList<String>? = ArrayList()
                    if (data.firstOrNull()?.children != null && data[0].children!!.isNotEmpty()) {
                        for (i in data[0].children!!.indices) {
                            childNames!!.add(data[0].children!![i].value)
                        }
                    }else{
                        childNames = null
                    }
                    // The same typeNames instance shown in the picker is also handed to the select
                    // lambda.
                    fragment.showTypeSelect(typeNames,childNames,ClassificationSelectLambda(typeNames,this))
                } else {
                    fragment.toast("未获取到人群分类信息")
                }
            } else {//人员类型没有数据
                // Reached when the call succeeded but returned a null or empty list.
                MyToast.show("未获取到人员类型信息，请稍后重试")
            }
        }else{
            MyToast.show("未获取到人员类型信息，请稍后重试")
        }

    }

}
