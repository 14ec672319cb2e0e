/*
 * Runs the big-pack (transfer box) flow of InspectionActivity end to end under Robolectric. The
 * flow covers setting a box's tube capacity, scanning box codes, uploading tubes into a box,
 * sealing it and browsing the box list. Each test enters through openBoxScan, which logs in with
 * big packs on, stores the capacity in LoginInfoStore and walks to the box scan screen; openBox
 * then scans a box and waits for the tube scan screen. Scans are answered through the last
 * activity the app started for a result. Steps after a network call wait with Kit.waitFor, and the
 * backend keeps box state between the activities one test creates.
 */
package com.selritec.nat.portable.inspection

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.inspection.Kit.cameraResult
import com.selritec.nat.portable.inspection.Kit.click
import com.selritec.nat.portable.inspection.Kit.current
import com.selritec.nat.portable.inspection.Kit.dialog
import com.selritec.nat.portable.inspection.Kit.dialogs
import com.selritec.nat.portable.inspection.Kit.person
import com.selritec.nat.portable.inspection.Kit.scanScreen
import com.selritec.nat.portable.inspection.Kit.scanTubeAndPersons
import com.selritec.nat.portable.inspection.Kit.waitFor
import com.selritec.nat.portable.inspection.fragment.InspectionScanFragment
import com.selritec.nat.portable.repository.InspectionRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Big packs (issue 9): transfer boxes from the big-pack mode's menu, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class BigPackJobsTest {

    /**
     * A missing id or a non-TextView fails with an exception here, not with a failed assertion.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Big-pack mode from the start screen, then the menu's amount row to the box scan. */
    private fun openBoxScan(amountRow: Int, boxCount: Int): InspectionActivity {
        // Kit.login does not touch maxTubeCountInBigPack, so the capacity is set here, before the
        // activity is built; passing 0 is how the first test makes the box scan screen ask for a
        // count.
        Kit.login("caiyang02", "Pass5678", bigPack = true)
        LoginInfoStore.maxTubeCountInBigPack = boxCount
        val activity = Kit.start().get()
        // With big packs enabled the start screen is the transport mode screen, so openByAmount
        // picks big-pack mode and the wide-range button before clicking the amount row.
        Kit.openByAmount(activity, amountRow)
        // Checked by class name so a menu row that leads elsewhere fails here rather than at the
        // first scan.
        assertEquals("BigPackScanFragment", current(activity).javaClass.simpleName)
        return activity
    }

    /**
     * btnScan must start an activity for a result; cameraResult answers that start with the code
     * and idles, and it throws if nothing was started.
     */
    private fun scanBox(activity: InspectionActivity, box: String) {
        click(current(activity), R.id.btnScan)
        cameraResult(activity, box)
    }

    /**
     * The box code is checked with the backend before navigation, so the tube scan screen is
     * waited for instead of read at once.
     */
    private fun openBox(amountRow: Int, box: String, boxCount: Int): Pair<InspectionActivity, InspectionScanFragment> {
        val activity = openBoxScan(amountRow, boxCount)
        scanBox(activity, box)
        waitFor { current(activity) is InspectionScanFragment }
        return activity to scanScreen(activity)
    }

    /**
     * Uploads the open tube and returns once a new screen has replaced this one.
     */
    private fun upload(activity: InspectionActivity, scan: InspectionScanFragment) {
        click(scan, R.id.upload_title_btn)
        // The upload asks for confirmation first.
        click(dialog(activity).findViewById(R.id.tvConfirm))
        // If a dialog is still up after confirming, it is dismissed with its cancel button so the
        // next screen can take over.
        if (dialogs(activity).isNotEmpty()) click(dialog(activity).findViewById(R.id.tvCancel))
        // Compared by identity, because the next screen is another InspectionScanFragment of the
        // same class.
        waitFor { current(activity) !== scan }
    }

    @Test
    fun theBoxCountIsAskedAndAScannedBoxOpensTheScanScreen() {
        // Capacity 0 means no count is kept, so the count input shows at once.
        val activity = openBoxScan(R.id.llMode2, 0)
        // no count kept yet: it is asked for at once
        val input = activity.window.decorView.findViewById<EditText>(R.id.etBigTubeCount)
        // Entering 3 and confirming stores 3 in LoginInfoStore and shows it on the box scan
        // screen.
        input.setText("3")
        click(activity.window.decorView.findViewById(R.id.tvConfirm))
        assertEquals(3, LoginInfoStore.maxTubeCountInBigPack)
        assertEquals("3", text(current(activity).requireView(), R.id.tvBigPackTubeCount))

        // A malformed box code is refused with a dialog and the screen stays; its confirm button
        // closes it so btnScan can be clicked again.
        scanBox(activity, "BOX#1")
        assertEquals("大包码格式错误，请重新扫描", text(dialog(activity), R.id.tvMessage))
        click(dialog(activity).findViewById(R.id.tvConfirm))
        // A well-formed code opens the tube scan screen, whose status reads 0 loaded and 3 free
        // (capacity 3 minus 0).
        scanBox(activity, "BOXJOB00001")
        waitFor { current(activity) is InspectionScanFragment }
        val scan = scanScreen(activity)
        assertEquals("BOXJOB00001", text(scan.requireView(), R.id.tvBigPackCode))
        assertEquals("当前转运箱已装入0个，还可以装入3个", text(scan.requireView(), R.id.tvBigPackStatus))

        // the same box again asks whether to go on with its count
        val again = openBoxScan(R.id.llMode2, 5)
        // This activity was opened with capacity 5, yet the prompt quotes 3: the box keeps the
        // capacity from its first scan.
        scanBox(again, "BOXJOB00001")
        waitFor { dialogs(again).isNotEmpty() }
        assertEquals("当前转运箱试管最大数量3个/箱，已装入试管数量0个，是否使用当前转运箱进行采样？", text(dialog(again), R.id.tvMessage))
        click(dialog(again).findViewById(R.id.tvConfirm))
        waitFor { current(again) is InspectionScanFragment }

        // another account's box is refused
        val other = openBoxScan(R.id.llMode2, 5)
        // Logging in as another account after the screen is open switches the server session, so
        // the box first scanned under caiyang02 is refused.
        Kit.login("caiyang01", "Pass1234", bigPack = true)
        scanBox(other, "BOXJOB00001")
        waitFor { dialogs(other).isNotEmpty() }
        assertEquals("当前转运大包码已被其他账号扫描，不同账户无法扫描同一转运大包码！", text(dialog(other), R.id.tvMessage))
    }

    @Test
    fun eachUploadCountsTheTubeIntoTheBoxAndAFullBoxAsksToSeal() {
        // Capacity 2, so two uploads fill the box.
        val (activity, scan) = openBox(R.id.llMode2, "BOXJOB00002", 2)
        // one person per tube from now on
        click(scan, R.id.rlChangeSamplingMode)
        click(Kit.dialogFragmentView(scan, R.id.tvMode1))
        assertEquals("单独采样", text(scan.requireView(), R.id.tvTitle))

        scanTubeAndPersons(activity, scan, "TBBOX000021", person("330100200001010211", "甲一"))
        // After one upload the new screen shows 1 loaded and 1 free (2 minus 1), and keeps the
        // chosen mode.
        upload(activity, scan)
        val second = scanScreen(activity)
        assertEquals("当前转运箱已装入1个，还可以装入1个", text(second.requireView(), R.id.tvBigPackStatus))
        assertEquals("单独采样", text(second.requireView(), R.id.tvTitle))

        scanTubeAndPersons(activity, second, "TBBOX000022", person("330100200002020222", "乙二"))
        upload(activity, second)
        // The second upload leaves 0 free, and the full box prompts for sealing on the new screen.
        val full = scanScreen(activity)
        assertEquals("当前转运箱已装入2个，还可以装入0个", text(full.requireView(), R.id.tvBigPackStatus))
        assertEquals("当前转运箱试管已装入最大数量，是否进行封箱？", text(dialog(activity), R.id.tvMessage))
    }

    @Test
    fun aTubeScannedIntoAFullBoxIsRefused() {
        // Capacity 2 again, reached through the other amount row.
        val (activity, scan) = openBox(R.id.llMode1, "BOXJOB00007", 2)
        scanTubeAndPersons(activity, scan, "TBBOX000071", person("330100200007070711", "己六"))
        upload(activity, scan)
        scanTubeAndPersons(activity, scanScreen(activity), "TBBOX000072", person("330100200008080822", "庚七"))
        upload(activity, scanScreen(activity))
        click(dialog(activity).findViewById(R.id.tvCancel))   // no sealing yet

        val full = scanScreen(activity)
        click(full, R.id.btnScan)
        // A third tube into the full box is refused before anything is bound.
        cameraResult(activity, "TBBOX000073")
        waitFor { dialogs(activity).isNotEmpty() }
        assertEquals("当前转运箱已满!", text(dialog(activity), R.id.tvMessage))
        // The scan screen holds no tube after the refusal.
        assertNull(full.viewModel.scanTube)
        // The backend is asked directly, with this device's id, whether the tube exists; existFlag
        // 0 shows the refused tube was never recorded.
        val exist = runBlocking { InspectionRemoteDataSource.isTubeExist("TBBOX000073", DeviceUtils.getDeviceId()) }.result
        assertEquals(0, exist.existFlag)
    }

    @Test
    fun sealingEarlyAsksFirstAndLeadsToANewBoxScan() {
        // Capacity 5 with one tube uploaded, so sealing here is early.
        val (activity, scan) = openBox(R.id.llMode1, "BOXJOB00003", 5)
        scanTubeAndPersons(activity, scan, "TBBOX000031", person("330100200003030333", "丙三"))
        upload(activity, scan)
        val next = scanScreen(activity)
        click(next, R.id.btnSealing)
        waitFor { dialogs(activity).isNotEmpty() }
        assertEquals("是否提前进行封箱?", text(dialog(activity), R.id.tvMessage))
        // Confirming the early seal returns to the box scan screen for a new box.
        click(dialog(activity).findViewById(R.id.tvConfirm))
        waitFor { current(activity).javaClass.simpleName == "BigPackScanFragment" }

        // the sealed box cannot be used again
        scanBox(activity, "BOXJOB00003")
        waitFor { dialogs(activity).isNotEmpty() }
        assertEquals("该转运箱已封箱，请更换转运箱后重新扫描！", text(dialog(activity), R.id.tvMessage))
    }

    @Test
    fun backTakesTheOpenTubeOutOfTheBoxAndUnbindsIt() {
        val (activity, scan) = openBox(R.id.llMode2, "BOXJOB00006", 5)
        // The tube is scanned but never uploaded and has no persons.
        scanTubeAndPersons(activity, scan, "TBBOX000061")
        // Back with an open tube asks to unbind it; the confirm unbinds, and a warning follows
        // that is closed with its cancel-id button.
        click(scan, R.id.tvBack)
        assertEquals("解除试管关联", text(dialog(activity), R.id.tvTitle))
        click(dialog(activity).findViewById(R.id.tvConfirm))
        click(dialog(activity).findViewById(R.id.tvCancel))   // the warning's "确定"
        // The back label resets once the unbind reply lands; the count stays 0 of 5 because the
        // tube was never uploaded.
        waitFor { text(scan.requireView(), R.id.tvBackText) == "返回" }
        assertEquals("当前转运箱已装入0个，还可以装入5个", text(scan.requireView(), R.id.tvBigPackStatus))
    }

    @Test
    fun theBoxListShowsTheAccountsBoxesAndOpensOne() {
        val (activity, scan) = openBox(R.id.llMode1, "BOXJOB00004", 5)
        // This row opens the list of the account's boxes.
        click(scan, R.id.llUploadInspectionScan)
        waitFor { current(activity).javaClass.simpleName == "BigPackListFragment" }
        val list = current(activity).requireView().findViewById<RecyclerView>(R.id.rvBigPackList)
        // Rows appear only after the list loads from the backend and the RecyclerView lays them
        // out.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView   // newest first
        // The newest box is this one, with no uploads, so its count is 0.
        assertEquals("0", text(row, R.id.tvNumber))
        click(row)
        waitFor { current(activity).javaClass.simpleName == "BigPackInfoFragment" }
        // Opening a row shows that box's info screen titled with its code.
        assertEquals("BOXJOB00004", text(current(activity).requireView(), R.id.tvTitle))
    }

    @Test
    fun aBoxsTubesOpenTheTubeInfo() {
        val (activity, scan) = openBox(R.id.llMode1, "BOXJOB00005", 5)
        // One tube with one person is uploaded so the box has a tube to list.
        scanTubeAndPersons(activity, scan, "TBBOX000051", person("330100200005050555", "戊五"))
        upload(activity, scan)
        click(scanScreen(activity), R.id.llUploadInspectionScan)
        waitFor { current(activity).javaClass.simpleName == "BigPackListFragment" }
        val boxes = current(activity).requireView().findViewById<RecyclerView>(R.id.rvBigPackList)
        waitFor { boxes.findViewHolderForAdapterPosition(0) != null }
        click(boxes.findViewHolderForAdapterPosition(0)!!.itemView)
        waitFor { current(activity).javaClass.simpleName == "BigPackInfoFragment" }
        val tubes = current(activity).requireView().findViewById<RecyclerView>(R.id.rvTubeList)
        // The box's tube list also loads asynchronously before its first row exists.
        waitFor { tubes.findViewHolderForAdapterPosition(0) != null }
        click(tubes.findViewHolderForAdapterPosition(0)!!.itemView)
        waitFor { current(activity).javaClass.simpleName == "TubeInfoFragment" }
        val info = current(activity).requireView()
        assertEquals("TBBOX000051", text(info, R.id.tvTubeNumber))
        // The tube info screen fills its list after it opens, so the test waits until it holds two
        // children.
        waitFor { info.findViewById<android.view.ViewGroup>(R.id.llList).childCount == 2 }
    }
}
