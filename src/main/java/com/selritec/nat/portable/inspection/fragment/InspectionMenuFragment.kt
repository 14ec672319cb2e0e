/*
 * Main menu for the inspection flow. It shows the logged-in account, institution, device serial
 * and a fixed version label, and it sends each row to its own destination.
 * LoginInfoStore.isEnableBigPack, read at click time, picks one of two flows. When it is set, rows
 * lead to the big-pack list, big-pack scan and transport-mode screens. When it is not, they lead
 * to the daily list for today's date, the normal scan screen, and a plain navigate up. The four
 * mode rows differ only in the amount they hand to jumpToScan, and all six rows are registered
 * with pageNode in a fixed order for key navigation.
 */
package com.selritec.nat.portable.inspection.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.common.network.accountInstName
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.inspection.viewmodel.InspectionMenuViewModel
import com.selritec.nat.portable.keyevent.ViewNode
import com.selritec.nat.portable.keyevent.selectFun
import com.selritec.nat.portable.keyevent.unSelectFun
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date

@AndroidEntryPoint
class InspectionMenuFragment : Hilt_InspectionMenuFragment() {
    private val viewModel: InspectionMenuViewModel by viewModels()

    override val layoutId get() = R.layout.fragment_inspection_menu

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.accountAddress).also {
            // Both account fields come from LoginInfoStore when the view is created, so later
            // changes to the store are not shown until the view is rebuilt.
            it.text = LoginInfoStore.samName
        }
        view.findViewById<TextView>(R.id.account).text = LoginInfoStore.userId
        view.findViewById<TextView>(R.id.tvInst).text = accountInstName
        view.findViewById<TextView>(R.id.tvDeviceId).text = "SN: " + DeviceUtils.getDeviceId()
        view.findViewById<TextView>(R.id.tvVersionName).text =
            "Version: V5.0.2"

        view.findViewById<RelativeLayout>(R.id.llUpload)
            .setOnClickListener {
                pageNode.selectView(it)
                // The flag is checked on each click, not cached when the view is created.
                if (LoginInfoStore.isEnableBigPack){
                    findNavController().safeNavigate(
                        R.id.inspection_menu,
                        R.id.action_menu_to_big_pack_list
                    )
                }else{
                    findNavController().safeNavigate(
                        R.id.inspection_menu,
                        InspectionMenuFragmentDirections.actionMenuToDaily(
                            SimpleDateFormat("yyyy-MM-dd").format(Date())
                        )
                    )
                }
            }

        view.findViewById<RelativeLayout>(R.id.llMode1)
            .setOnClickListener {
                pageNode.selectView(it)
                jumpToScan(1)
            }

        view.findViewById<RelativeLayout>(R.id.llMode2)
            .setOnClickListener {
                pageNode.selectView(it)
                // Each mode row maps to a fixed amount: llMode1 to 1, llMode2 to 5, llMode3 to 10
                // and llMode5 to 20.
                jumpToScan(5)
            }

        view.findViewById<RelativeLayout>(R.id.llMode3)
            .setOnClickListener {
                pageNode.selectView(it)
                jumpToScan(10)
            }

        // llMode5 carries the largest fixed amount and comes before llMode4 in the key order
        // below, so the order follows the layout and not the id numbers.
        view.findViewById<RelativeLayout>(R.id.llMode5)
            .setOnClickListener {
                pageNode.selectView(it)
                jumpToScan(20)
            }

        view.findViewById<RelativeLayout>(R.id.llMode4)
            .setOnClickListener {
                pageNode.selectView(it)
                // llMode4 passes no amount and goes to the custom screen instead of jumpToScan.
                findNavController().safeNavigate(
                    R.id.inspection_menu,
                    R.id.action_to_custom
                )
            }

        view.findViewById<TextView>(R.id.ivMenu).setOnClickListener {
            // With big-pack enabled, this button opens transport-mode selection instead of going
            // back.
            if (LoginInfoStore.isEnableBigPack)
                findNavController().safeNavigate(
                    R.id.inspection_menu,
                    R.id.action_menu_to_transport_mode
                )
            else
                findNavController().navigateUp()
        }
        // The rows in page order for the keys; back goes where ivMenu does.
        pageNode.replaceViews(listOf(R.id.llMode1, R.id.llMode2, R.id.llMode3, R.id.llMode5, R.id.llMode4, R.id.llUpload).map {
            ViewNode(view.findViewById(it), selectFun, unSelectFun)
        }, true)
        pageNode.backView = view.findViewById(R.id.ivMenu)
    }

    /**
     * Sends the chosen amount as the scan screen's argument. For example, a click on llMode3 calls
     * this with 10, which with the flag unset becomes actionToScan().setAmount(10).
     */
    private fun jumpToScan(amount: Int) {
        Logger.i("jumpToScan amount:$amount")
        if (LoginInfoStore.isEnableBigPack){
            findNavController().safeNavigate(
                R.id.inspection_menu,
                InspectionMenuFragmentDirections.actionToBigPackScan().setAmount(amount)
            )
        }else{
            findNavController().safeNavigate(
                R.id.inspection_menu,
                InspectionMenuFragmentDirections.actionToScan().setAmount(amount)
            )
        }

    }
}
