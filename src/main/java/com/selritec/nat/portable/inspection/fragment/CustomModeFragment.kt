/*
 * Shows a screen where the user types an amount; on confirm the amount is checked against the
 * range 1 to 20 and then passed as a navigation argument to a scan screen.
 * LoginInfoStore.isEnableBigPack decides which of the two scan destinations is opened. The back
 * label navigates up, and the soft keyboard is hidden only after a successful navigation.
 */
package com.selritec.nat.portable.inspection.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CustomModeFragment : Hilt_CustomModeFragment() {

    override val layoutId: Int get() {
        return R.layout.fragment_custom_mode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
            findNavController().navigateUp()
        }
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            val input = requireView().findViewById<EditText>(R.id.etAmount).text.toString()
            val amount = input.trim().let{
                if(it.isEmpty()){
                    MyToast.show("请输入1-20")
                    // Exits the whole click handler after the toast, so an empty input never
                    // reaches the range check.
                    return@setOnClickListener
                }else {
                    it.toInt()
                }
            }

            // Values such as 0 or 21 fall through to the same toast, and no navigation happens.
            if (amount in 1..20) {
                Logger.i("CustomMode amount:$amount")
                // Both branches pass the same amount; only the target destination differs.
                if(LoginInfoStore.isEnableBigPack){
                    val action = CustomModeFragmentDirections.customToBigPackScan().setAmount(amount)
                    findNavController().safeNavigate(R.id.inspection_custom_mode,action)
                }else{
                    val action = CustomModeFragmentDirections.customToScan().setAmount(amount)
                    findNavController().safeNavigate(R.id.inspection_custom_mode,action)
                }
                hintKeyBoard()
            } else {
                MyToast.show("请输入1-20")
            }
        }
        // Registers the same back label with pageNode after its click handler has been set.
        pageNode.backView = requireView().findViewById<TextView>(R.id.tvBack)
        updateBottomBar(view)


    }

    /**
     * Acts on whatever view of the activity holds focus when it is called, not on a particular
     * input field.
     */
    private fun hintKeyBoard() {
        //拿到InputMethodManager
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //如果window上view获取焦点 && view不为空
        if (imm.isActive && requireActivity().currentFocus != null) {
            //拿到view的token 不为空
            if (requireActivity().currentFocus!!.windowToken != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }


}
