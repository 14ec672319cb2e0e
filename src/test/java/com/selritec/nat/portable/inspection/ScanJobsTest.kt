/*
 * Drives the inspection scan screen end to end under Robolectric. Each test logs in, starts
 * InspectionActivity and picks a pooling amount from the menu through Kit. It then feeds tube and
 * person codes in through a camera result, a scanner broadcast or an activity result. The checks
 * read the screen's views, the fragment's infoMap of person rows, the tube the view model keeps on
 * the device, and what InspectionRemoteDataSource returns from the backend. Binds, uploads and
 * device logs finish asynchronously, so most checks on that shared state go through waitFor.
 * Dialogs are answered by clicking tvConfirm or tvCancel in the order the screen opens them.
 */
package com.selritec.nat.portable.inspection

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.portable.AudioPlayManager
import com.selritec.nat.portable.R
import com.selritec.nat.portable.appointment.GenQrCodeActivity
import com.selritec.nat.portable.inspection.Kit.bindElsewhere
import com.selritec.nat.portable.inspection.Kit.cameraResult
import com.selritec.nat.portable.inspection.Kit.click
import com.selritec.nat.portable.inspection.Kit.current
import com.selritec.nat.portable.inspection.Kit.dialog
import com.selritec.nat.portable.inspection.Kit.dialogs
import com.selritec.nat.portable.inspection.Kit.idle
import com.selritec.nat.portable.inspection.Kit.logs
import com.selritec.nat.portable.inspection.Kit.person
import com.selritec.nat.portable.inspection.Kit.scanScreen
import com.selritec.nat.portable.inspection.Kit.scanTubeAndPersons
import com.selritec.nat.portable.inspection.Kit.waitFor
import com.selritec.nat.portable.repository.InspectionRemoteDataSource
import com.selritec.nat.portable.scan.M71Scaner
import com.selritec.nat.portable.widget.BindFailedDialog
import com.selritec.nat.stubserver.NatStubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The scan screen (issue 7): from the menu's amount entry, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class ScanJobsTest {

    /**
     * Every test except the restore and audio ones starts here. It logs in, starts a fresh
     * activity and opens the scan screen for the amount row given. The vaccine flag is handed
     * straight to Kit.openByAmount.
     */
    private fun open(amountRow: Int, vaccine: Boolean = false): InspectionActivity {
        Kit.login()
        val activity = Kit.start().get()
        Kit.openByAmount(activity, amountRow, vaccine)
        return activity
    }

    /**
     * Reads a TextView's text as a String. It fails with an exception if the view has no child
     * with that id.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun tubeAndTwoPersonsAreBoundAndAFreshScreenOpens() {
        val activity = open(R.id.llMode2, vaccine = true)   // 5 persons, each person's type asked
        val scan = scanScreen(activity)
        // With no person codes, scanTubeAndPersons only scans the tube. The screen then asks for
        // persons, and its back button changes from leaving to unbinding, which the next three
        // asserts check.
        scanTubeAndPersons(activity, scan, "TBJOB000001")
        assertEquals("TBJOB000001", text(scan.requireView(), R.id.tvTubeNumber))
        assertEquals("请关联人员信息", text(scan.requireView(), R.id.tvTipTitle))
        assertEquals("解除关联", text(scan.requireView(), R.id.tvBackText))

        // first person: the type picker, then the camera
        click(scan, R.id.btnScan)
        // Waits until the latest dialog is actually showing, so that clickOnItem lands on the type
        // picker rather than on an earlier dialog.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(1)   // 重点人群 → 医务人员
        cameraResult(activity, person("330100199001010011", "张三"))
        // infoMap holds one entry per bound person, keyed by that person's row view. Its size is
        // therefore the count of persons bound so far.
        waitFor { scan.infoMap.size == 1 }
        // second person: the device's scan key
        activity.sendBroadcast(Intent("nlscan.action.SCANNER_RESULT")
            .putExtra("SCAN_BARCODE1", person("330100198502020022", "李四")).putExtra("SCAN_STATE", "ok"))
        waitFor { scan.infoMap.size == 2 }
        // The tube is still unsubmitted, so the device copy exists. Both persons carry the
        // classification picked for the first, even though the second came through the scan key
        // without a picker.
        val local = runBlocking { scan.viewModel.getScanResultByTubeCode("TBJOB000001") }!!
        assertEquals(listOf("重点人群,医务人员", "重点人群,医务人员"), local.checkUsers.map { it.personClassification })

        // fewer than 5 persons asks twice; the red warning's "确定" is its second button
        click(scan, R.id.upload_title_btn)
        click(dialog(activity).findViewById(R.id.tvConfirm))
        click(dialog(activity).findViewById(R.id.tvCancel))
        // After a successful upload the scan fragment is replaced, so a different current fragment
        // means the upload has finished.
        waitFor { current(activity) !== scan }
        val fresh = scanScreen(activity)
        assertEquals("", text(fresh.requireView(), R.id.tvTubeNumber))
        assertEquals("请扫描试管码", text(fresh.requireView(), R.id.tvTipTitle))
        // The backend now lists both persons in scan order. The next assert shows the device copy
        // was deleted once it was sent.
        val bound = runBlocking { InspectionRemoteDataSource.getPersonByTube("TBJOB000001", null) }.result
        assertEquals(listOf("张三", "李四"), bound.checkUsers.map { it.checkedPersonName })
        assertNull(runBlocking { fresh.viewModel.getScanResultByTubeCode("TBJOB000001") })
    }

    @Test
    fun aPersonBoundOnAnotherTubeIsRefusedAndReported() {
        val activity = open(R.id.llMode2)
        // The person is pre-bound on another tube directly at the backend, so scanning them here
        // has to be refused.
        bindElsewhere("TBOTHER0002", person("330100199203030033", "王五"))
        // The log count is taken before the scan. drop(reported) then checks only the entries the
        // refusal adds.
        val reported = logs().size
        val scan = scanScreen(activity)
        scanTubeAndPersons(activity, scan, "TBJOB000002")
        click(scan, R.id.btnScan)
        cameraResult(activity, person("330100199203030033", "王五"))
        waitFor { dialogs(activity).isNotEmpty() }
        assertEquals("该人员已绑定其他试管", text(dialog(activity), R.id.tvMessage))
        assertTrue(scan.infoMap.isEmpty())
        // The refusal is also written to the device log under error code 6105, which arrives
        // asynchronously.
        waitFor { logs().drop(reported).any { it.errorCode == "6105" } }
    }

    @Test
    fun aFullTubeAsksToUploadAndRefusesOneMore() {
        ShadowBuild.setDevice("m71")   // the M71's scan key delivers through the Scaner callback
        val activity = open(R.id.llMode1)   // single sampling
        val scan = scanScreen(activity)
        scanTubeAndPersons(activity, scan, "TBJOB000003")
        // m71 delivers the code through the M71Scaner broadcast instead of the camera. It idles
        // the looper so the receiver runs before the wait.
        m71(activity, person("330100199304040044", "赵六"))
        waitFor { scan.infoMap.size == 1 }
        // 108: the scan button goes and the upload is offered
        assertEquals(View.GONE, scan.requireView().findViewById<View>(R.id.btnScan).visibility)
        // In single sampling, one person already fills the tube, so the upload question appears
        // straight away with the count of 1.
        assertEquals("试管已关联 1 人信息\n确定要上传数据吗？", text(dialog(activity), R.id.tvMessage))

        val reported = logs().size
        // A second person on a full tube must be refused. infoMap stays at 1, and both error codes
        // are logged.
        m71(activity, person("330100199405050055", "钱七"))
        waitFor { text(dialog(activity), R.id.tvMessage) == "试管关联人数不能超过1人" }
        assertEquals(1, scan.infoMap.size)
        waitFor { logs().drop(reported).map { it.errorCode }.containsAll(listOf("103", "100007")) }
    }

    @Test
    fun aPersonWithoutACodeComesBackFromTheAppointmentPages() {
        val activity = open(R.id.llMode2)
        val scan = scanScreen(activity)
        scanTubeAndPersons(activity, scan, "TBJOB000008")
        // The no-code button starts GenQrCodeActivity for a result instead of the camera.
        click(scan, R.id.no_person_code_btn)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GenQrCodeActivity::class.java.name, started.intent.component!!.className)
        // The result carries the appointment QR string and phone. The person bound from it keeps
        // that phone, as the local copy shows below.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent()
            .putExtra("AppointmentQrString", person("330100199411110811", "褚七"))
            .putExtra("AppointmentPhoneString", "13800000008"))
        waitFor { scan.infoMap.size == 1 }
        val local = runBlocking { scan.viewModel.getScanResultByTubeCode("TBJOB000008") }!!
        assertEquals("13800000008", local.checkUsers.single().checkedPersonTelephone)
    }

    @Test
    fun aTappedPersonIsUnboundAndTheRowsRenumbered() {
        val activity = open(R.id.llMode2)
        val scan = scanScreen(activity)
        scanTubeAndPersons(activity, scan, "TBJOB000004",
            person("330100199506060066", "孙八"), person("330100199607070077", "周九"))
        // Tapping a person row starts unbinding. The confirmation and then the red warning's "确定"
        // must both be clicked.
        click(scan.infoMap.keys.first())
        click(dialog(activity).findViewById(R.id.tvConfirm))
        click(dialog(activity).findViewById(R.id.tvCancel))   // the warning's "确定"
        // The remaining row moves up and its index is renumbered from 2 to 1. The backend also
        // keeps only the second person.
        waitFor { scan.infoMap.size == 1 }
        val row = scan.infoMap.keys.single()
        assertEquals("周九", text(row, R.id.tvName))
        assertEquals("1", text(row, R.id.tvIndex))
        val onServer = runBlocking { InspectionRemoteDataSource.getPersonByTube("TBJOB000004", null) }.result
        assertEquals(listOf("周九"), onServer.checkUsers.map { it.checkedPersonName })
    }

    @Test
    fun backUnbindsThePersonsThenTheTubeThenLeaves() {
        val activity = open(R.id.llMode2)
        val scan = scanScreen(activity)
        scanTubeAndPersons(activity, scan, "TBJOB000005", person("330100199708080088", "吴十"))

        // Back works in three stages while persons are bound. The first press unbinds the persons,
        // the second unbinds the tube, and the third leaves for the menu. Each dialog title shows
        // which stage it is.
        click(scan, R.id.tvBack)
        assertEquals("解除人员关联", text(dialog(activity), R.id.tvTitle))
        click(dialog(activity).findViewById(R.id.tvConfirm))
        click(dialog(activity).findViewById(R.id.tvCancel))
        waitFor { scan.infoMap.isEmpty() }
        click(scan, R.id.tvBack)
        assertEquals("解除试管关联", text(dialog(activity), R.id.tvTitle))
        click(dialog(activity).findViewById(R.id.tvConfirm))
        click(dialog(activity).findViewById(R.id.tvCancel))
        // The back text switches to "返回" only once the tube is unbound. At that point the backend
        // reports existFlag 0 and no device copy is left.
        waitFor { text(scan.requireView(), R.id.tvBackText) == "返回" }
        assertEquals(0, runBlocking { InspectionRemoteDataSource.isTubeExist("TBJOB000005", DeviceUtils.getDeviceId()) }.result.existFlag)
        assertNull(runBlocking { scan.viewModel.getScanResultByTubeCode("TBJOB000005") })
        click(scan, R.id.tvBack)
        waitFor { current(activity).javaClass.simpleName == "InspectionMenuFragment" }
    }

    @Test
    fun anUnsubmittedTubeIsRestoredWhenTheScreenOpens() {
        Kit.login()
        val first = Kit.start()
        Kit.openByAmount(first.get(), R.id.llMode2)
        scanTubeAndPersons(first.get(), scanScreen(first.get()), "TBJOB000006", person("330100199809090099", "郑一"))
        // The wait confirms the person has reached device storage before the activity is
        // destroyed. Without it, the restore below could find nothing.
        waitFor { runBlocking { scanScreen(first.get()).viewModel.getScanResultByTubeCode("TBJOB000006") }?.checkUsers?.size == 1 }
        first.pause().stop().destroy()

        val again = Kit.start().get()
        Kit.openByAmount(again, R.id.llMode3)   // 10 chosen, the restored tube keeps its 5
        val restored = scanScreen(again)
        waitFor { restored.infoMap.size == 1 }
        assertEquals("TBJOB000006", text(restored.requireView(), R.id.tvTubeNumber))
        // The title comes from the restored tube's own amount (5), not from the 10 chosen in the
        // menu.
        assertEquals("5混1混采", text(restored.requireView(), R.id.tvTitle))
        assertEquals("郑一", text(restored.infoMap.keys.single(), R.id.tvName))
    }

    @Test
    fun aRefusedUploadShowsTheRefusedPersonsIsReportedAndStartsAfresh() {
        val activity = open(R.id.llMode2)
        val scan = scanScreen(activity)
        val refused = person("330100199910100100", "冯二")
        scanTubeAndPersons(activity, scan, "TBJOB000007", person("330100199911110111", "陈三"), refused)
        // meanwhile 冯二 is released from this tube and sampled on another one
        runBlocking { InspectionRemoteDataSource.removePreBindByPersons("TBJOB000007", listOf(refused), DeviceUtils.getDeviceId()) }
        bindElsewhere("TBOTHER0007", refused)

        click(scan, R.id.upload_title_btn)
        click(dialog(activity).findViewById(R.id.tvConfirm))
        click(dialog(activity).findViewById(R.id.tvCancel))
        // A refused upload shows a BindFailedDialog listing the refused person's exception. The
        // person's id is logged under 6105.
        waitFor { ShadowDialog.getLatestDialog() is BindFailedDialog }
        val failed = ShadowDialog.getLatestDialog() as BindFailedDialog
        assertEquals("该人员已采样", text(failed.view, R.id.tvException))
        waitFor { logs().any { it.errorCode == "6105" && it.errorMsg.contains("330100199910100100") } }
        // Dismissing the failure dialog replaces the scan screen with an empty one.
        failed.dismiss()
        waitFor { current(activity) !== scan }
        assertEquals("", text(scanScreen(activity).requireView(), R.id.tvTubeNumber))
    }

    @Test
    fun aTubeUploadedWhileTheBackendIsUnreachableIsSentOnceItAnswers() {
        // startForApp returns the server handle, which is used here to cut the backend off.
        val server = NatStubServer.startForApp()
        val activity = open(R.id.llMode2)
        val scan = scanScreen(activity)
        scanTubeAndPersons(activity, scan, "TBJOB000009", person("330100200006060666", "韩四"))
        // The finally block restores reachability even if the wait fails, so later tests are not
        // left without a backend.
        server.setReachable(false)
        try {
            click(scan, R.id.upload_title_btn)
            click(dialog(activity).findViewById(R.id.tvConfirm))
            click(dialog(activity).findViewById(R.id.tvCancel))
            waitFor { dialogs(activity).any { text(it, R.id.tvMessage) == "服务器连接失败，请检查网络后重试。" } }
        } finally {
            server.setReachable(true)
        }
        // Confirms the connection error dialog. The tube stays on the device with tubeStatus 0
        // until the upload task sends it and sets it to 1.
        click(dialog(activity).findViewById(R.id.tvConfirm))
        assertEquals(0, runBlocking { scan.viewModel.getScanResultByTubeCode("TBJOB000009") }!!.tube.tubeStatus)
        // the upload task's next pass, at most 30 s after the screen opened
        waitFor(45_000) { runBlocking { scan.viewModel.getScanResultByTubeCode("TBJOB000009") }!!.tube.tubeStatus == 1 }
        val bound = runBlocking { InspectionRemoteDataSource.getPersonByTube("TBJOB000009", null) }.result
        assertEquals(listOf("韩四"), bound.checkUsers.map { it.checkedPersonName })

        // the daily list no longer counts it as unsent beside the server's tubes
        click(scan, R.id.llUploadInspectionScan)
        waitFor { current(activity).javaClass.simpleName == "DailyTubeStatisticsFragment" }
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val onServer = runBlocking { InspectionRemoteDataSource.getTubeCountByDate(today) }.result.tubeCount
        waitFor { text(current(activity).requireView(), R.id.tvCount) == "共${onServer}管" }
    }

    @Test
    fun aStoppedAlertLetsTheNextOnePlay() {
        // A provider returning a default MediaInfo lets ShadowMediaPlayer accept any data source,
        // so playAlert can start.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val audio = AudioPlayManager.getInstance(RuntimeEnvironment.getApplication())
        // AudioPlayManager is a shared instance, so it is stopped first in case an earlier test
        // left it playing.
        audio.stopPlaying()
        assertTrue(audio.playAlert())
        assertTrue(audio.isPlaying)
        // After a stop, playAlert must succeed again rather than refuse because a previous alert
        // was active.
        audio.stopPlaying()
        assertTrue(audio.playAlert())
    }

    /**
     * Sends the broadcast M71Scaner listens for, using its action, category and extras, with the
     * barcode type QRCODE. It then idles the main looper so the receiver runs before returning.
     */
    private fun m71(activity: InspectionActivity, code: String) {
        activity.sendBroadcast(Intent(M71Scaner.ACTION_BROADCAST_RECEIVER).addCategory(M71Scaner.CATEGORY_BROADCAST_RECEIVER)
            .putExtra(M71Scaner.EXTRA_BARCODE_STRING, code).putExtra(M71Scaner.EXTRA_BARCODE_TYPE, "QRCODE"))
        idle()
    }
}
