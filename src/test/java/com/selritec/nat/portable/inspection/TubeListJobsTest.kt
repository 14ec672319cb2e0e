/*
 * Covers the daily tube statistics list, the screen shown when a scanned tube is already in use,
 * and the tube info screen with its abnormal marks. Each test first writes its tubes straight to
 * the backend through boundToday, or to device storage through InspectionScanModule's local data
 * source. Only then does it start InspectionActivity, move through it by clicks or key codes, and
 * check which fragment is current by class name and what its views show. Screens load their data
 * in the background, so each check on them waits with waitFor.
 */
package com.selritec.nat.portable.inspection

import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.di.InspectionScanModule
import com.selritec.nat.portable.inspection.Kit.click
import com.selritec.nat.portable.inspection.Kit.current
import com.selritec.nat.portable.inspection.Kit.dialog
import com.selritec.nat.portable.inspection.Kit.person
import com.selritec.nat.portable.inspection.Kit.scanScreen
import com.selritec.nat.portable.inspection.Kit.scanTubeAndPersons
import com.selritec.nat.portable.inspection.Kit.waitFor
import com.selritec.nat.portable.inspection.viewmodel.InspectionViewModel
import com.selritec.nat.portable.repository.InspectionRemoteDataSource
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The daily tube list, the duplicate tube and the tube info (issue 10), against the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class TubeListJobsTest {

    /**
     * Reads a TextView's text as a String. It throws if the id is absent from the view.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * The current local time in the second-resolution format used for a tube's bind time.
     */
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    /** A tube of this account bound today with the given persons, straight through the backend. */
    private fun boundToday(tubeCode: String, vararg qrs: String) = runBlocking {
        // Each QR code is first resolved by getPersonStatus, so the bound user carries the
        // backend's own name and id for it.
        val device = DeviceUtils.getDeviceId()
        // The tube is stamped with this device's id, the current time and LoginInfoStore.userId,
        // so it counts as this account's tube for today.
        val tube = Tube(tubeCode, 5, "", device, null, null, now(), LoginInfoStore.userId, "SAM001", "INST001")
        tube.checkUsers = qrs.map { qr ->
            val who = InspectionRemoteDataSource.getPersonStatus(qr, "", "SAM001", tubeCode, device).result
            User(tubeCode, who.name, who.id, qr, personClassification = "", checkedPersonTelephone = "")
        }
        // Setup fails here unless the backend answers the bind with code 200. That keeps a failed
        // bind from showing up later as a confusing screen assertion.
        assertEquals(200, InspectionRemoteDataSource.bindTubeUsers(tube).code)
    }

    /**
     * Returns the person rows under the header. A list holding only the header gives an empty
     * list.
     */
    private fun personRows(info: View) = info.findViewById<ViewGroup>(R.id.llList).let { l ->
        (1 until l.childCount).map { l.getChildAt(it) }   // row 0 is the header
    }

    @Test
    fun theDailyListShowsTheUnsentAndTheBoundTubesAndTheKeysOpenOne() {
        Kit.login("xihu01", "Xihu2021")
        boundToday("TBDAY000011", person("330106199001010111", "卫一"))
        // a tube whose upload did not go through stays on the device (status 0); its bind time,
        // a moment ago, holds the upload task back for 20 s
        InspectionViewModel.addTubeTimeCatche("TBDAY000012")
        // The unsent tube goes only into device storage, with tubeStatus 0, together with one
        // user. The backend never learns of it in this test.
        runBlocking {
            val local = InspectionScanModule.provideScanLocalDataSource(RuntimeEnvironment.getApplication())
            local.insertTube(Tube("TBDAY000012", 5, "", DeviceUtils.getDeviceId(), null, null, now(), "xihu01", "SAM001", "INST001", tubeStatus = 0))
            local.insertUser(User("TBDAY000012", "蒋二", "330106199002020222", "qr-jiang", personClassification = "", checkedPersonTelephone = ""))
        }
        val activity = Kit.start().get()
        // From the menu, llOneToOne and then llUpload open the daily tube statistics list.
        click(current(activity), R.id.llOneToOne)
        click(current(activity), R.id.llUpload)
        waitFor { current(activity).javaClass.simpleName == "DailyTubeStatisticsFragment" }
        val daily = current(activity).requireView()
        val list = daily.findViewById<RecyclerView>(R.id.rvTubeList)
        // The list merges the device's unsent tube with the backend's bound one, so it has 2 items
        // and the count reads "共2管".
        waitFor { list.adapter!!.itemCount == 2 && text(daily, R.id.tvCount) == "共2管" }
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), text(daily, R.id.tvTitle))
        // The unsent device tube is listed first and the bound backend tube second.
        assertEquals("TBDAY000012", text(list.findViewHolderForAdapterPosition(0)!!.itemView, R.id.tvTubeCode))
        assertEquals("TBDAY000011", text(list.findViewHolderForAdapterPosition(1)!!.itemView, R.id.tvTubeCode))

        // RIGHT moves to the bound tube, ENTER opens it: its persons come from the backend
        activity.onKeyDown(1001, KeyEvent(KeyEvent.ACTION_DOWN, 1001))
        activity.onKeyDown(1002, KeyEvent(KeyEvent.ACTION_DOWN, 1002))
        waitFor { current(activity).javaClass.simpleName == "TubeInfoFragment" }
        val info = current(activity).requireView()
        assertEquals("TBDAY000011", text(info, R.id.tvTubeNumber))
        waitFor { personRows(info).size == 1 }
        assertEquals("卫一", text(personRows(info)[0], R.id.tvName))

        // offline, the unsent tube's persons come from the device
        click(info.findViewById<View>(R.id.tvBack))
        // Removing the active network makes the device look offline. The next tube info screen
        // must therefore take its persons from device storage.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        waitFor { current(activity).javaClass.simpleName == "DailyTubeStatisticsFragment" }
        val again = current(activity).requireView().findViewById<RecyclerView>(R.id.rvTubeList)
        // After returning, the list rebinds its rows in the background, so row 0 may not have a
        // view holder yet.
        waitFor { again.findViewHolderForAdapterPosition(0) != null }
        click(again.findViewHolderForAdapterPosition(0)!!.itemView)
        waitFor { current(activity).javaClass.simpleName == "TubeInfoFragment" }
        val offline = current(activity).requireView()
        waitFor { personRows(offline).size == 1 }
        assertEquals("蒋二", text(personRows(offline)[0], R.id.tvName))
    }

    @Test
    fun aTubeAlreadyInUseShowsItsInfoOrIsClearedForScanningAgain() {
        Kit.login()
        // The tube is bound today at the backend, so scanning it on the scan screen opens
        // DuplicateFragment instead of starting a new tube.
        boundToday("TBDUP000021", person("330100199101010211", "沈三"))
        val activity = Kit.start().get()
        Kit.openByAmount(activity, R.id.llMode2)
        val scan = scanScreen(activity)
        click(scan, R.id.btnScan)
        Kit.cameraResult(activity, "TBDUP000021")
        waitFor { current(activity).javaClass.simpleName == "DuplicateFragment" }

        click(current(activity), R.id.llInfo)
        waitFor { current(activity).javaClass.simpleName == "TubeInfoFragment" }
        waitFor { personRows(current(activity).requireView()).size == 1 }
        // Back from the info screen returns to DuplicateFragment, not to the scan screen.
        click(current(activity), R.id.tvBack)
        waitFor { current(activity).javaClass.simpleName == "DuplicateFragment" }

        // llInvalid, once confirmed, clears the tube and returns to the scan screen. The same code
        // then scans as a new tube.
        click(current(activity), R.id.llInvalid)
        click(dialog(activity).findViewById(R.id.tvConfirm))
        waitFor { current(activity) is com.selritec.nat.portable.inspection.fragment.InspectionScanFragment }
        assertEquals("5混1混采", text(scanScreen(activity).requireView(), R.id.tvTitle))
        // the cleared tube is new again
        scanTubeAndPersons(activity, scanScreen(activity), "TBDUP000021")
        assertEquals("TBDUP000021", text(scanScreen(activity).requireView(), R.id.tvTubeNumber))
    }

    @Test
    fun aTubeMarkedAbnormalAndScannedAgainOpensItsInfoUnderItsCause() {
        Kit.login()
        boundToday("TBMARK00041", person("330100199204040411", "朱六"))
        // The tube is marked abnormal with the given cause before it is scanned.
        runBlocking { InspectionRemoteDataSource.markTubeOrPersonAbnormal("TBMARK00041", 0, "遗洒异常", null, null) }
        val activity = Kit.start().get()
        Kit.openByAmount(activity, R.id.llMode2)
        click(scanScreen(activity), R.id.btnScan)
        Kit.cameraResult(activity, "TBMARK00041")
        // A tube marked abnormal skips DuplicateFragment and opens its info directly, with the
        // cause as the title.
        waitFor { current(activity).javaClass.simpleName == "TubeInfoFragment" }
        assertEquals("遗洒异常", text(current(activity).requireView(), R.id.tvTitle))
    }

    @Test
    fun aPersonAndThenTheTubeAreMarkedAbnormal() {
        Kit.login()
        boundToday("TBMARK00031", person("330100199201010311", "韩四"), person("330100199202020322", "杨五"))
        val activity = Kit.start().get()
        Kit.openByAmount(activity, R.id.llMode2)
        click(scanScreen(activity), R.id.btnScan)
        Kit.cameraResult(activity, "TBMARK00031")
        waitFor { current(activity).javaClass.simpleName == "DuplicateFragment" }
        click(current(activity), R.id.llInfo)
        waitFor { current(activity).javaClass.simpleName == "TubeInfoFragment" }
        val info = current(activity)
        waitFor { personRows(info.requireView()).size == 2 }

        // Tapping a person row and confirming both dialogs marks that person abnormal. Only that
        // row's background changes to shape_item_abnormal, and the other keeps
        // selector_mark_item_bg.
        click(personRows(info.requireView())[0])
        click(dialog(activity).findViewById(R.id.tvConfirm))
        click(dialog(activity).findViewById(R.id.tvCancel))   // the warning's "确定"
        waitFor { shadowOf(personRows(info.requireView())[0].background).createdFromResId == R.drawable.shape_item_abnormal }
        assertEquals(R.drawable.selector_mark_item_bg, shadowOf(personRows(info.requireView())[1].background).createdFromResId)

        // tvTubeMark opens a dialog fragment whose tvDamagedAbnormal choice, once confirmed, marks
        // the whole tube.
        click(info, R.id.tvTubeMark)
        click(Kit.dialogFragmentView(info, R.id.tvDamagedAbnormal))
        click(dialog(activity).findViewById(R.id.tvConfirm))
        waitFor { text(info.requireView(), R.id.tvTitle) == "破损异常" }
        // Once the tube is marked, the mark button is hidden. The backend reports existFlag 3 with
        // the chosen cause.
        assertEquals(View.GONE, info.requireView().findViewById<View>(R.id.tvTubeMark).visibility)
        val exist = runBlocking { InspectionRemoteDataSource.isTubeExist("TBMARK00031", DeviceUtils.getDeviceId()) }.result
        assertEquals(3, exist.existFlag)
        assertEquals("破损异常", exist.abnormalCause)
    }
}
