/*
 * Handles the result of binding a scanned tube and decides the next step from the error code. On
 * success it shows a toast, and in big-pack mode it updates the tube count for the big-pack code.
 * Code 6210 in big-pack mode triggers a second lookup in the view model that decides between
 * success and failure. Codes 6104, 6105, 6107 and 6109 show the bind-failed dialog and still
 * update the count, while 6108 only shows the dialog. Any other error is parsed as a JSON list of
 * BindFailed entries. Whenever big-pack mode is off, every outcome ends by returning to the scan
 * step.
 */
package com.selritec.nat.portable.inspection.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.observe

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selritec.nat.common.data.Result
import com.selritec.nat.common.data.succeeded
import com.selritec.nat.common.utils.Logger
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.Utils.MyToast
import com.selritec.nat.portable.repository.model.BindFailed
import com.selritec.nat.portable.repository.model.FindTubesBigPackCodeRes

class BigPackTubeObserver(private val fragment: InspectionScanFragment) : Observer<Result<*>> {

    override fun onChanged(result: Result<*>) {
        if (result.succeeded) {
            MyToast.show("关联成功")
            if (LoginInfoStore.isEnableBigPack) {
                fragment.changeTubeNumInBigPackCode()
            }
        } else {
            // Any result that is not succeeded is assumed to be Result.Error here; a different
            // subtype would throw ClassCastException.
            result as Result.Error
            if (result.exception.code == 6210) {
                if (LoginInfoStore.isEnableBigPack) {
                    // The lookup checks which tube the current bigPackCode holds for the scanned
                    // tubeCode. If it returns null, nothing is observed and no feedback appears. A
                    // null scanTube throws here before the call is made.
                    fragment.viewModel.findTubesBigPackCode(
                        fragment.viewModel.bigPackCode,
                        fragment.viewModel.scanTube!!.tubeCode
                    )
                        ?.observe(
                            fragment.viewLifecycleOwner
                        ) { tubeData ->
                            if (tubeData.succeeded) {
                                // The cast is unchecked because generics are erased, so data is
                                // only known to be a FindTubesBigPackCodeRes when this line
                                // accesses it.
                                val data = (tubeData as Result.Success<FindTubesBigPackCodeRes>).data
                                // A matching tubeCode means the tube is already in this big pack,
                                // so the 6210 error counts as a success. For example, scanned "A1"
                                // and returned "A1" gives a toast and a count update, while
                                // returned "B2" falls through to the failure dialog.
                                if (data != null && data?.tubeCode == fragment.viewModel.scanTube?.tubeCode) {
                                    Logger.d("this tube is already bound, ${fragment.viewModel.scanTube?.tubeCode}")
                                    MyToast.show("关联成功")
                                    fragment.changeTubeNumInBigPackCode()
                                } else {
                                    // The tube is bound, but not under this big pack.
                                    fragment.showDialog(
                                        "关联失败",
                                        "试管已被关联，请更换试管",
                                        false,
                                        null,
                                        fragment.pageNode,
                                        false,
                                        "",
                                        "", null, true
                                    )
                                }
                            } else {
                                // A failed lookup gives the same failure dialog as a mismatch.
                                fragment.showDialog(
                                    "关联失败",
                                    "试管已被关联，请更换试管",
                                    false,
                                    null,
                                    fragment.pageNode,
                                    false,
                                    "",
                                    "", null, true
                                )
                            }
                        }
                } else {
                    // Without big-pack mode, 6210 has no second lookup and goes straight to the
                    // failure dialog.
                    fragment.showDialog(
                        "关联失败",
                        "试管已被关联，请更换试管",
                        false,
                        null,
                        fragment.pageNode,
                        false,
                        "",
                        "", null, true
                    )
                }
            } else if (result.exception.code == 6108) {
                // Code 6108 shows the dialog but never updates the big-pack count, unlike the
                // group of codes below.
                fragment.showBindFailedDialog(
                    result.exception.message,
                    result.exception.code
                )
            } else if (result.exception.code == 6107
                || result.exception.code == 6105
                || result.exception.code == 6104
                || result.exception.code == 6109
            ) {
                fragment.showBindFailedDialog(
                    result.exception.message,
                    result.exception.code
                )
                // For these codes the count is updated even though the bind was reported as
                // failed.
                if (LoginInfoStore.isEnableBigPack) {
                    fragment.changeTubeNumInBigPackCode()
                }
            } else {
                // A null message shows nothing at all.
                result.exception.message?.let { message ->
                    runCatching {
                        val type = object : TypeToken<List<BindFailed?>?>() {}.type
                        // The message must be a JSON array. For example,
                        // [{"message":"x"},{"message":"y"}] becomes the toast "xy", since the
                        // entries are joined with no separator.
                        val failedList: List<BindFailed> = Gson().fromJson<List<BindFailed>>(message, type)
                        var errorMessage = ""
                        for (failed in failedList) {
                            errorMessage += failed.message
                        }
                        MyToast.show(errorMessage)
                    }.onFailure {
                        // Anything that fails to parse, such as plain text, is shown as the raw
                        // message.
                        MyToast.show(message)
                    }
                }
            }
        }
        // This runs after every branch. In big-pack mode the fragment stays on the current step
        // instead of returning to scan.
        if (!LoginInfoStore.isEnableBigPack) {
            fragment.actionScanToScan()
        }
    }
}
