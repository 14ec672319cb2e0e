package com.selritec.nat.portable.inspection

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.overlays
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.inspection.fragment.InspectionScanFragment
import com.selritec.nat.portable.repository.InspectionRemoteDataSource
import com.selritec.nat.portable.repository.model.LoginReq
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.User
import com.selritec.nat.portable.repository.network.service.NatService
import com.selritec.nat.portable.widget.DialogView
import com.selritec.nat.stubserver.NatStubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * Drives InspectionActivity as a user does, against the stand-in backend (shared by the issue tests
 * of this package).
 */
internal object Kit {

    /** Logs in as LoginActivity does and keeps the account's sampling point. */
    fun login(account: String = "caiyang01", password: String = "Pass1234", bigPack: Boolean = false) {
        NatStubServer.startForApp()
        runBlocking { NatService.login(LoginReq(account, password, DeviceUtils.getDeviceId(), "")) }
        LoginInfoStore.userId = account
        LoginInfoStore.insId = "INST001"
        LoginInfoStore.samId = "SAM001"
        LoginInfoStore.areaCode = "330108"
        LoginInfoStore.isEnableBigPack = bigPack
    }

    fun start(): ActivityController<InspectionActivity> {
        // the alert sound of the dialogs (assets/waring.mp3)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        return Robolectric.buildActivity(InspectionActivity::class.java).setup().also { idle() }
    }

    /** From the start screen through the mode to the menu's amount row. */
    fun openByAmount(activity: InspectionActivity, amountRow: Int, vaccine: Boolean = false) {
        val first = current(activity)
        if (first.javaClass.simpleName == "TransportModeFragment") {
            click(first, R.id.llBigPackMode)
            click(activity.window.decorView.findViewById(R.id.btn_wide_range))
        } else {
            click(first, if (vaccine) R.id.llVaccine else R.id.llOneToOne)
        }
        click(current(activity), amountRow)
    }

    fun logs() = NatStubServer.startForApp().deviceLogs()

    fun person(id: String, name: String) = "{\"id\":\"$id\",\"name\":\"$name\"}"

    /** A person sampled on another tube of this account, straight through the backend. */
    fun bindElsewhere(tubeCode: String, qr: String) = runBlocking {
        val device = DeviceUtils.getDeviceId()
        val who = InspectionRemoteDataSource.getPersonStatus(qr, "", "SAM001", tubeCode, device).result
        val tube = Tube(tubeCode, 5, "", device, null, null, "2026-12-17 10:00:00", LoginInfoStore.userId, "SAM001", "INST001")
        tube.checkUsers = listOf(User(tubeCode, who.name, who.id, qr, personClassification = "", checkedPersonTelephone = ""))
        assertEquals(200, InspectionRemoteDataSource.bindTubeUsers(tube).code)
    }

    /** Scans a tube with the camera, then each person, on the open scan screen. */
    fun scanTubeAndPersons(activity: Activity, scan: InspectionScanFragment, tube: String, vararg persons: String) {
        click(scan, R.id.btnScan)
        cameraResult(activity, tube)
        waitFor { scan.viewModel.scanTube?.tubeCode == tube }
        for (qr in persons) {
            click(scan, R.id.btnScan)
            cameraResult(activity, qr)
            waitFor { scan.infoMap.values.contains(qr) }
        }
    }

    /** The code the camera screen hands back for the scan the app started last. */
    fun cameraResult(activity: Activity, code: String) {
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_SCAN_RESULT", code))
        idle()
    }

    fun current(activity: InspectionActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.inspection_container)!!
            .childFragmentManager.primaryNavigationFragment!!

    fun scanScreen(activity: InspectionActivity) = current(activity) as InspectionScanFragment

    fun click(fragment: Fragment, id: Int) = click(fragment.requireView().findViewById(id))

    /** A view of the DialogFragment the screen showed under the tag "dialog". */
    fun dialogFragmentView(fragment: Fragment, id: Int): View =
        (fragment.parentFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireView().findViewById(id)

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun dialogs(activity: Activity) = overlays<DialogView>(activity).filter { it.show }

    /** The in-window dialog on top. */
    fun dialog(activity: Activity): DialogView = dialogs(activity).last()

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /** Network replies come back on Dispatchers.IO: runs the main looper until they have landed. */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) =
        com.selritec.nat.waitFor(timeoutMs, ::idle, condition)
}
