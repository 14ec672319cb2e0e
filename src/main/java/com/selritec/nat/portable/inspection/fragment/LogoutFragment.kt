/*
 * Builds the menu screen, where each row's click listener either asks for confirmation through
 * showDialog or starts another screen directly, and the back row pops the navigation stack.
 * Logging out goes through LogoutViewModel. Its loading LiveData drives a progress dialog, and an
 * emission from the LiveData returned by logout() leads to gotoLogin. That step clears the token
 * and password, opens LoginActivity and finishes the host activity.
 */
package com.selritec.nat.portable.inspection.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.network.natToken
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.device.DeviceInfoActivity
import com.selritec.nat.portable.inspection.BaseFragment
import com.selritec.nat.portable.inspection.viewmodel.LogoutViewModel
import com.selritec.nat.portable.login.InstitutionLocationScanActivity
import com.selritec.nat.portable.login.LoginActivity
import com.selritec.nat.portable.widget.ConfirmDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LogoutFragment : Hilt_LogoutFragment() {
    override val layoutId: Int get() = R.layout.fragment_logout

    private val viewModel by viewModels<LogoutViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logout only runs from the dialog's confirm callback, so cancelling the dialog leaves the
        // session untouched.
        requireView().findViewById<RelativeLayout>(R.id.rlLogout).setOnClickListener {
            showDialog(
                "退出账号",
                "确定要退出当前账号吗？",
                true,
                object : ConfirmDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        logout()
                    }
                }, pageNode, true
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.rlChangeLocation).setOnClickListener {
            showDialog(
                "更换采样点",
                "确定要更换采样点吗？",
                true,
                object : ConfirmDialog.OnConfirmClickListener {
                    override fun onConfirmClick() {
                        Logger.i("Goto replacement of sampling points from menu")
                        startActivity(Intent(context, InstitutionLocationScanActivity::class.java))
                    }
                }, pageNode, true
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.rlDeviceInfo).setOnClickListener {
            Logger.i("Goto device info from menu")
            startActivity(Intent(context, DeviceInfoActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.tvBack).setOnClickListener {
            findNavController().navigateUp()
        }
        // Observing with viewLifecycleOwner ties the progress dialog to the view, so no callback
        // runs after the view is destroyed.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) showLoadingDialog("退出登录中...") else dismissLoadingDialog()
        }
        requireView().findViewById<TextView>(R.id.mainTitle).setText("菜单")

        updateBottomBar(view)

    }

    fun logout() {
        Logger.i("logout from menu")
        // The emitted value is not read, so any emission counts as done and moves on to the login
        // screen.
        viewModel.logout().observe(viewLifecycleOwner) {
            MyToast.show("退出登录成功")
            gotoLogin()
        }

    }

    private fun gotoLogin() {
        // Token and password are blanked before LoginActivity starts, so the new screen finds
        // these two fields empty.
        natToken = ""
        LoginInfoStore.password = ""
        startActivity(
            Intent(
                context,
                LoginActivity::class.java
            )
        )
        // Finishing the host activity drops it from the back stack, so Back from the login screen
        // cannot return to this flow.
        requireActivity().finish()
    }

}
