/*
 * Handles the transport choice. The non-big-pack row turns big-pack off and continues to the
 * sampling mode screen. The big-pack row opens a mode dialog whose selection turns big-pack on,
 * stores the chosen mode as detectorType and jumps straight to the menu, skipping the sampling
 * mode screen.
 */
package com.selritec.nat.portable.inspection.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.selritec.nat.common.ext.safeNavigate
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.inspection.BaseFragment
import com.selritec.nat.portable.widget.SamplingModeDialogView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TransportModeFragment : Hilt_TransportModeFragment() {
    override val layoutId: Int get() = R.layout.fragment_transport_mode
    /**
     * Built lazily on the first big-pack click and reused afterwards; the cast throws if the host
     * activity is not an AppCompatActivity.
     */
    private val samplingModeDialog: SamplingModeDialogView by lazy {
        SamplingModeDialogView.Builder().build(requireActivity() as AppCompatActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.ivMenu).setOnClickListener {
            findNavController().safeNavigate(R.id.transport_mode, R.id.action_to_logout)
        }
        pageNode.menuView = requireView().findViewById(R.id.ivMenu)
        updateBottomBar(view)

        requireView().findViewById<LinearLayout>(R.id.llNonBigPackMode)
            .setOnClickListener {
                // isEnableBigPack is written before navigating, so both paths leave the flag
                // explicitly set rather than keeping an earlier value.
                LoginInfoStore.isEnableBigPack = false
                findNavController().safeNavigate(
                    R.id.transport_mode,
                    R.id.action_to_sampling_mode,
                )
            }
        requireView().findViewById<LinearLayout>(R.id.llBigPackMode)
            .setOnClickListener {
                showSamplingModeDialog()
            }
    }

    private fun showSamplingModeDialog() {
        Logger.i("showSamplingModeDialog")
        // The title and both callbacks are reassigned on every call, so each showing of the reused
        // dialog carries the handlers set just before it.
        samplingModeDialog.apply {
            title = "选择采样模式"
            onCloseClick = { this.dismiss() }

            onModeSelected = { mode ->
                LoginInfoStore.isEnableBigPack = true
                LoginInfoStore.detectorType = mode

                findNavController().safeNavigate(
                    R.id.transport_mode,
                    R.id.action_to_menu,
                )
            }

            show()
        }
    }
}
