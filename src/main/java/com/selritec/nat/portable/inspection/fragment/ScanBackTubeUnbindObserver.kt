/*
 * Handles the result of removing a tube from a big-pack box. On success it refreshes the box
 * counters and unbinds the tube locally. On error code 8013 it also unbinds locally but leaves the
 * counters unchanged; any other error shows a message and keeps the tube bound.
 */
package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.Observer
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.portable.repository.model.BigPackStatus
import com.selritec.nat.portable.repository.model.DeleteTubeInBigPackCodeRes

class ScanBackTubeUnbindObserver<T>(private val parent: ScanBackTubeCustomClickListener):Observer<T> {
    override fun onChanged(it: T) {
        if ((it as Result<*>).succeeded) {
            (it as? Result.Success<DeleteTubeInBigPackCodeRes>)?.data?.let { data ->
                parent.parent.parent.fragment.viewModel.bigPackStatusLiveData.value =
                    BigPackStatus(data.maxNumber, data.scannedTubesNum)
            }
            parent.parent.parent.fragment.unbindTube()
            return
        } else if ((it as Result.Error).exception.code != 8013) {
            parent.parent.parent.fragment.showDialog(
                "提示",
                "${if (it.exception.message != null) "${it.exception.message}" else "解绑失败，code:${it.exception.code}"}",
                rollbackPageNode = parent.parent.parent.fragment.pageNode
            )
            return
        }else{
            parent.parent.parent.fragment.unbindTube()
        }
    }

}
