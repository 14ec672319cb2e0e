/*
 * Checks that on a phone the scan screen's tip picture starts the camera scan activities, and that
 * what they read reaches the scan screen. The camera helper takes the activity started for a
 * result and builds it for real. It feeds codes through CaptureHelper.feed, records and dismisses
 * any error message, then hands the camera screen's result intent back to InspectionActivity.
 * Config.isPhone is a process-wide flag, so it is reset after every test.
 */
package com.selritec.nat.portable.inspection

import android.app.Activity
import android.widget.TextView
import com.king.zxing.CaptureHelper
import com.selritec.nat.portable.Config
import com.selritec.nat.portable.R
import com.selritec.nat.portable.inspection.Kit.click
import com.selritec.nat.portable.inspection.Kit.dialog
import com.selritec.nat.portable.inspection.Kit.person
import com.selritec.nat.portable.inspection.Kit.scanScreen
import com.selritec.nat.portable.inspection.Kit.waitFor
import com.selritec.nat.portable.scan.camera.PersonCodeScanActivity
import com.selritec.nat.portable.scan.camera.TubeCodeScanActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The camera scan screens (issue 12, part 3): on a phone the scan screen's picture opens them, and
 * what they read comes back to the scan screen.
 */
@RunWith(RobolectricTestRunner::class)
class CameraScanJobsTest {

    @After
    fun device() {
        // Resets the flag so later tests in the process see the handheld layout.
        Config.isPhone = false
    }

    /**
     * Opens the camera screen the scan screen started and feeds it the codes until it closes; hands
     * its result back as Android does. Returns the messages it showed on the way.
     */
    private fun camera(activity: InspectionActivity, expected: Class<out Activity>, vararg codes: String): List<String> {
        // Must follow the click that started the camera; reading the next started activity
        // consumes it.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(expected.name, started.intent.component!!.className)
        // setup() brings the camera screen to resumed, so it can take fed codes.
        val screen = Robolectric.buildActivity(expected, started.intent).setup().get()
        val shown = mutableListOf<String>()
        for (code in codes) {
            CaptureHelper.feed(code)
            // Each fed code either finishes the screen (accepted) or shows a dialog (refused).
            waitFor { screen.isFinishing || Kit.dialogs(screen).isNotEmpty() }
            // A refused code's message is recorded and its dialog dismissed for a rescan; the last
            // code must be accepted, or the result code check fails.
            if (!screen.isFinishing) {
                shown += dialog(screen).findViewById<TextView>(R.id.tvMessage).text.toString()
                click(dialog(screen).findViewById(R.id.tvConfirm))   // 重新扫描
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Delivers the camera screen's own result intent to InspectionActivity's result handling,
        // as Android would, then idles.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        Kit.idle()
        return shown
    }

    @Test
    fun aTubeAndAPersonReadByTheCameraScreensReachTheScanScreen() {
        Config.isPhone = true
        Kit.login()
        val activity = Kit.start().get()
        Kit.openByAmount(activity, R.id.llMode2)
        val scan = scanScreen(activity)

        click(scan, R.id.ivTipImage)
        // "TB#1" is refused with one message and "TBCAM000001" accepted, so exactly one message is
        // returned.
        val shown = camera(activity, TubeCodeScanActivity::class.java, "TB#1", "TBCAM000001")
        assertEquals(listOf("试管码无效，请重新扫描"), shown)
        waitFor { scan.viewModel.scanTube?.tubeCode == "TBCAM000001" }
        assertEquals("TBCAM000001", scan.requireView().findViewById<TextView>(R.id.tvTubeNumber).text.toString())

        click(scan, R.id.ivTipImage)
        // The person code is the JSON that person() builds; the camera screen passes it on
        // unchanged.
        camera(activity, PersonCodeScanActivity::class.java, person("330100199301010511", "朱六"))
        // infoMap is keyed by the person's row view, so its key is searched for the name.
        waitFor { scan.infoMap.size == 1 }
        assertEquals("朱六", scan.infoMap.keys.single().findViewById<TextView>(R.id.tvName).text.toString())
    }
}
