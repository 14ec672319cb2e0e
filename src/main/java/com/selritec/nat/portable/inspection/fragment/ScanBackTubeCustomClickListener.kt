/*
 * Performs the tube unbind chosen in the warning dialog. In big-pack mode it first removes the
 * tube from the box remotely; otherwise it unbinds locally right away.
 */
package com.selritec.nat.portable.inspection.fragment

import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.widget.ConfirmDialog

class ScanBackTubeCustomClickListener(val parent: ScanBackTubeConfirmListener):ConfirmDialog.OnCustomClickListener {
    override fun onClick() {
        if (LoginInfoStore.isEnableBigPack) {
            parent.parent.fragment.viewModel.deleteTubeInBigPackCodeFromRemote(
                parent.parent.fragment.viewModel.bigPackCode,
                parent.parent.fragment.viewModel.scanTube?.tubeCode?:""
            )
                .observe(parent.parent.fragment.viewLifecycleOwner, ScanBackTubeUnbindObserver(this))
        }else {
            parent.parent.fragment.unbindTube()
        }
    }

}
