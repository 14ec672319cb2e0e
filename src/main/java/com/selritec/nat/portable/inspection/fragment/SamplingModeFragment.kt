/*
 * Lets the user pick a detector type on the sampling mode screen. Each of the two rows writes a
 * fixed value into LoginInfoStore.detectorType and then navigates from sampling_mode to the menu
 * destination. initMenu turns the ivMenu text view into a menu button that opens the logout
 * screen, and it also hands that view to pageNode.
 */
package com.selritec.nat.portable.inspection.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.inspection.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SamplingModeFragment : Hilt_SamplingModeFragment() {
    override val layoutId: Int get() = R.layout.fragment_sampling_mode

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initMenu reads the inflated view through requireView, so it has to run here, after
        // super.onViewCreated, rather than earlier.
        initMenu()
        updateBottomBar(view)

        requireView().findViewById<LinearLayout>(R.id.llVaccine)
            .setOnClickListener {
                LoginInfoStore.detectorType = 1
                findNavController().safeNavigate(
                    R.id.sampling_mode,
                    R.id.action_to_menu,
                )
            }
        requireView().findViewById<LinearLayout>(R.id.llOneToOne)
            .setOnClickListener { // 对单人检测
                // The row marked for single-person testing stores 0 and the vaccine row stores 1,
                // and both then take the same menu action.
                LoginInfoStore.detectorType = 0
                findNavController().safeNavigate(
                    R.id.sampling_mode,
                    R.id.action_to_menu,
                )
            }
    }

    private fun initMenu() {
        requireView().findViewById<TextView>(R.id.ivMenu).text = "菜单"
        requireView().findViewById<TextView>(R.id.ivMenu)
            .setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.menu),
                null,
                null,
                null
            )
        requireView().findViewById<TextView>(R.id.ivMenu).setOnClickListener {
            findNavController().safeNavigate(R.id.sampling_mode, R.id.action_to_logout)
        }
        pageNode.menuView = requireView().findViewById(R.id.ivMenu)
    }


}
