/*
 * Wraps the picker's selection callback as a Kotlin lambda: it logs the three selected indexes and
 * passes them unchanged to callBack, which showTypeSelect takes from its caller.
 */
package com.selritec.nat.portable.inspection.fragment

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.selritec.nat.common.utils.Logger

class ShowTypeSelectListener(val callBack: (Int, Int, Int) -> Unit) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        Logger.d("options1 : $options1 --options2 :  $options2 --options3 :  $options3")
        callBack.invoke(options1, options2, options3)
    }

}
