package com.selritec.nat

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.king.zxing.CaptureHelper
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.ground.keyevent.KEYCODE_CONFIRM
import com.selritec.nat.ground.keyevent.KEYCODE_NEXT
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.appointment.GenQrCodeActivity
import com.selritec.nat.portable.appointment.InputFragment
import com.selritec.nat.portable.appointment.NoCertificateInputFragment
import com.selritec.nat.portable.appointment.SelectFragment
import com.selritec.nat.portable.inspection.InspectionActivity
import com.selritec.nat.portable.inspection.Kit
import com.selritec.nat.portable.inspection.fragment.BigPackScanFragment
import com.selritec.nat.portable.inspection.fragment.InspectionMenuFragment
import com.selritec.nat.portable.inspection.fragment.InspectionScanFragment
import com.selritec.nat.portable.inspection.fragment.LogoutFragment
import com.selritec.nat.portable.inspection.fragment.SamplingModeFragment
import com.selritec.nat.portable.scan.camera.CodeScanActivity
import com.selritec.nat.portable.scan.kit.DefinedActivity
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Issue 12, parts 1 and 2: the keypad. The device's keys reach the shown page's PageNode, and an
 * open dialog's until it closes.
 */
@RunWith(RobolectricTestRunner::class)
class KeypadJobsTest {

    /** A key pressed and released, as the device sends it. */
    private fun press(activity: Activity, code: Int) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun press(dialog: Dialog, code: Int) {
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun genQrCode(): GenQrCodeActivity =
        Robolectric.buildActivity(GenQrCodeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GenQrCodeActivity::class.java)).setup().get()

    @Test
    fun cameraScreenKeysDriveItsConfirmDialog() {
        val scan = Robolectric.buildActivity(CodeScanActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CodeScanActivity::class.java)).setup().get()
        val decor = scan.window.decorView

        // the confirm dialog takes the keys: right selects rescan, enter clicks it
        CaptureHelper.feed("TBKEYS00001")
        shadowOf(Looper.getMainLooper()).idle()
        press(scan, 1001)
        assertTrue(decor.findViewById<TextView>(R.id.tvCancel).isSelected)
        press(scan, 1002)
        assertNull(decor.findViewById<View>(R.id.tvCancel))

        // back closes an open dialog only; then the screen has the keys again and back closes it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        CaptureHelper.feed("TBKEYS00002")
        shadowOf(Looper.getMainLooper()).idle()
        press(scan, KeyEvent.KEYCODE_BACK)
        assertNull(decor.findViewById<View>(R.id.tvCancel))
        assertFalse(scan.isFinishing)
        press(scan, KeyEvent.KEYCODE_BACK)
        assertTrue(scan.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).resultCode)
    }

    @Test
    fun appointmentPagesAndTheirConfirmDialogAnswerTheKeys() {
        val gen = genQrCode()

        // select page: next moves from the OCR tile to the ID card tile, confirm opens it
        press(gen, KEYCODE_NEXT)
        assertTrue(gen.findViewById<View>(R.id.idCard).isSelected)
        press(gen, KEYCODE_CONFIRM)
        val input = page(gen) as InputFragment
        input.requireView().findViewById<EditText>(R.id.idInputView).setText("11010519491231002X")
        press(gen, KEYCODE_NEXT)
        press(gen, KEYCODE_CONFIRM)

        // the card number dialog takes the keys: next selects cancel, back closes it
        val confirm = dialog(input, "input_dialog")
        press(confirm.requireDialog(), KEYCODE_NEXT)
        assertTrue(confirm.requireView().findViewById<View>(R.id.tvCancel).isSelected)
        press(confirm.requireDialog(), KeyEvent.KEYCODE_BACK)
        assertFalse(confirm.isAdded)

        // and hands them back: back returns to the select page, where back closes the activity
        press(gen, KeyEvent.KEYCODE_BACK)
        assertTrue(page(gen) is SelectFragment)
        assertFalse(gen.isFinishing)
        press(gen, KeyEvent.KEYCODE_BACK)
        assertTrue(gen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gen).resultCode)
    }

    @Test
    fun keysFocusTheFieldTheyReachInPagesAndTheNameDialog() {
        // no certificate: next takes the focus from the name to the phone field
        val noCert = genQrCode()
        repeat(5) { press(noCert, KEYCODE_NEXT) }
        press(noCert, KEYCODE_CONFIRM)
        val page = page(noCert) as NoCertificateInputFragment
        assertTrue(page.requireView().findViewById<View>(R.id.nameInput).hasFocus())
        press(noCert, KEYCODE_NEXT)
        assertTrue(page.requireView().findViewById<View>(R.id.phoneInput).hasFocus())

        // a pass: the name and phone dialog opens on the name, next moves to the phone, confirm sends
        val gen = genQrCode()
        repeat(3) { press(gen, KEYCODE_NEXT) }
        press(gen, KEYCODE_CONFIRM)
        val input = page(gen) as InputFragment
        input.requireView().findViewById<EditText>(R.id.inputView).setText("H00000003")
        press(gen, KEYCODE_NEXT)
        press(gen, KEYCODE_CONFIRM)
        press(dialog(input, "input_dialog").requireDialog(), KEYCODE_CONFIRM)
        val info = dialog(input, "input_input_dialog")
        val name = info.requireView().findViewById<EditText>(R.id.nameInput)
        assertTrue(name.hasFocus())
        name.setText("吴十")
        press(info.requireDialog(), KEYCODE_NEXT)
        val phone = info.requireView().findViewById<EditText>(R.id.phoneInput)
        assertTrue(phone.hasFocus())
        phone.setText("13900000010")
        press(info.requireDialog(), KEYCODE_CONFIRM)

        assertTrue(gen.isFinishing)
        val qr = JSONObject(AESUtils.decrypt(shadowOf(gen).resultIntent.getStringExtra("AppointmentQrString"), "AES_KEY_16_BYTES"))
        assertEquals("H00000003", qr.getString("id"))
        assertEquals("吴十", qr.getString("name"))
    }

    @Test
    fun inspectionScreensAnswerTheKeysAlsoAfterAnotherActivity() {
        Kit.login()
        val controller = Kit.start()
        val activity = controller.get()
        // the start screen's menu key opens the logout screen
        press(activity, 1003)
        assertTrue(Kit.current(activity) is LogoutFragment)
        Kit.click(Kit.current(activity), R.id.tvBack)

        // the menu: right moves from 1 to 5 persons, enter opens the scan screen for 5
        Kit.click(Kit.current(activity), R.id.llOneToOne)
        press(activity, 1001)
        press(activity, 1002)
        assertEquals(5, Kit.scanScreen(activity).maxAmount)

        // back from another activity (the camera), the scan screen still has the keys: back leaves it
        controller.pause().stop().restart().resume()
        press(activity, KeyEvent.KEYCODE_BACK)
        assertTrue(Kit.current(activity) is InspectionMenuFragment)
        press(activity, KeyEvent.KEYCODE_BACK)
        assertTrue(Kit.current(activity) is SamplingModeFragment)
    }

    @Test
    fun bigPackScanScreensDialogsHandTheKeysBack() {
        Kit.login("caiyang02", "Pass5678", bigPack = true)
        LoginInfoStore.maxTubeCountInBigPack = 5
        val activity = Kit.start().get()
        Kit.openByAmount(activity, R.id.llMode2)
        fun box(code: String): InspectionScanFragment {
            Kit.click(Kit.current(activity), R.id.btnScan)
            Kit.cameraResult(activity, code)
            Kit.waitFor { Kit.current(activity) is InspectionScanFragment }
            return Kit.scanScreen(activity)
        }

        // the amount dialog: back closes it, then back leaves the scan screen
        val scan = box("BOXKEYS0001")
        Kit.click(scan, R.id.rlChangeSamplingMode)
        press(dialog(scan, "dialog").requireDialog(), KeyEvent.KEYCODE_BACK)
        press(activity, KeyEvent.KEYCODE_BACK)
        assertTrue(Kit.current(activity) is BigPackScanFragment)

        // the custom amount dialog it leads to hands them back too
        val again = box("BOXKEYS0002")
        Kit.click(again, R.id.rlChangeSamplingMode)
        Kit.click(Kit.dialogFragmentView(again, R.id.tvMode5))
        (Kit.dialogFragmentView(again, R.id.etAmount) as EditText).setText("3")
        Kit.click(Kit.dialogFragmentView(again, R.id.tvConfirm))
        press(activity, KeyEvent.KEYCODE_BACK)
        assertTrue(Kit.current(activity) is BigPackScanFragment)

        // box scan back to the menu, whose back leads to the transport mode, whose menu key opens logout
        press(activity, KeyEvent.KEYCODE_BACK)
        press(activity, KeyEvent.KEYCODE_BACK)
        press(activity, 1003)
        assertTrue(Kit.current(activity) is LogoutFragment)
    }

    @Test
    fun phoneCameraScreenKeysDriveItsConfirmDialog() {
        val scan = Robolectric.buildActivity(DefinedActivity::class.java).setup().get()
        // the camera takes a code read twice, 1.5 s apart
        assertTrue(RemoteView.feed("TBKEYS00003", HmsScan.CODE128_SCAN_TYPE))
        Thread.sleep(1600)
        assertTrue(RemoteView.feed("TBKEYS00003", HmsScan.CODE128_SCAN_TYPE))
        shadowOf(Looper.getMainLooper()).idle()

        // right selects rescan; back in the dialog rescans, then back on the screen closes it
        press(scan, 1001)
        assertTrue(scan.window.decorView.findViewById<TextView>(R.id.tvCancel).isSelected)
        press(scan, KeyEvent.KEYCODE_BACK)
        assertNull(scan.window.decorView.findViewById<View>(R.id.tvCancel))
        assertFalse(scan.isFinishing)
        press(scan, KeyEvent.KEYCODE_BACK)
        assertTrue(scan.isFinishing)
    }
}
