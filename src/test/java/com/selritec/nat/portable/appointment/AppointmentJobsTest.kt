/*
 * Takes a person without a code from the inspection scan screen, with a tube scanned, through
 * GenQrCodeActivity and back. The person is entered by OCR, by a typed certificate number that the
 * server looks up, or with no certificate at all. The helpers do what Android would: they start
 * the activity the scan screen asked for, feed camera results in by hand, and pass
 * GenQrCodeActivity's result code and intent back to the scan screen. Each test then decrypts the
 * newest value in the scan fragment's infoMap to check the id, name and card type recorded for the
 * tube. The main looper is idled after each click so that fragment changes and dialogs settle
 * before the next lookup.
 */
package com.selritec.nat.portable.appointment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baidu.ocr.ui.camera.CameraActivity
import com.selritec.nat.common.ext.mask
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.inspection.InspectionActivity
import com.selritec.nat.portable.inspection.Kit
import com.selritec.nat.portable.inspection.fragment.InspectionScanFragment
import com.selritec.nat.dialog
import com.selritec.nat.page
import com.selritec.nat.waitFor
import org.json.JSONObject
import java.io.File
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
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

/**
 * Issue 8: a person without a code, from the scan screen with a tube open, through
 * GenQrCodeActivity and back, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AppointmentJobsTest {

    /** Logs in, opens the scan screen as the menu does (5 persons a tube) and scans [tube]. */
    private fun scanScreenWithTube(tube: String): InspectionScanFragment {
        Kit.login()
        LoginInfoStore.detectorType = 0
        val activity = Robolectric.buildActivity(InspectionActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Each click replaces the current page, so Kit.current is looked up again after idling
        // rather than reusing the previous fragment.
        Kit.current(activity).requireView().findViewById<View>(R.id.llOneToOne).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Kit.current(activity).requireView().findViewById<View>(R.id.llMode2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val scan = Kit.current(activity) as InspectionScanFragment
        scan.requireView().findViewById<View>(R.id.btnScan).performClick()
        // The scan button starts a camera for a result; the test answers it directly with the tube
        // code in EXTRA_SCAN_RESULT.
        val camera = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_SCAN_RESULT", tube))
        // The tube number appears only after the result has been handled, which can take more than
        // one pass of the looper.
        waitFor { scan.requireView().findViewById<TextView>(R.id.tvTubeNumber).text.toString() == tube }
        return scan
    }

    /** Presses [button] on the scan screen and starts the GenQrCodeActivity it asks for. */
    private fun openGenQrCode(scan: InspectionScanFragment, button: Int): Pair<ShadowActivity.IntentForResult, GenQrCodeActivity> {
        scan.requireView().findViewById<View>(button).performClick()
        // The request is kept so that handBack can answer this same intent later.
        val started = shadowOf(scan.requireActivity()).nextStartedActivityForResult
        assertEquals(GenQrCodeActivity::class.java.name, started.intent.component!!.className)
        // Robolectric does not start the requested activity, so the test builds it from the
        // recorded intent, extras included.
        val gen = Robolectric.buildActivity(GenQrCodeActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return started to gen
    }

    /** Hands GenQrCodeActivity's result back to the scan screen, as Android does. */
    private fun handBack(scan: InspectionScanFragment, started: ShadowActivity.IntentForResult, gen: GenQrCodeActivity) {
        // A result is only handed back once GenQrCodeActivity has finished; otherwise check throws
        // IllegalStateException.
        check(gen.isFinishing)
        // The result code and intent are passed on unchanged, including RESULT_CANCELED with a
        // null intent.
        shadowOf(scan.requireActivity()).receiveResult(started.intent, shadowOf(gen).resultCode, shadowOf(gen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** On the select page: the tile [tile], [number] typed, and the card number confirmed. */
    private fun typeCard(gen: GenQrCodeActivity, tile: Int, number: String) {
        click(page(gen).requireView().findViewById(tile))
        val input = page(gen) as InputFragment
        // The ID card tile has its own field; every other certificate tile uses inputView.
        val field = if (tile == R.id.idCard) R.id.idInputView else R.id.inputView
        input.requireView().findViewById<EditText>(field).setText(number)
        click(input.requireView().findViewById(R.id.confirm))
        // Confirming the number opens a dialog tagged input_dialog, and its own confirm sends the
        // number on.
        click(dialog(input, "input_dialog").requireView().findViewById(R.id.tvConfirm))
    }

    /** Fills the name and phone dialog and confirms it. */
    private fun fillInfo(page: Fragment, tag: String, name: String?, phone: String) {
        val info = dialog(page, tag).requireView()
        // A null name leaves the dialog's name as it is, for cases where the lookup has already
        // filled it.
        name?.let { info.findViewById<EditText>(R.id.nameInput).setText(it) }
        info.findViewById<EditText>(R.id.phoneInput).setText(phone)
        click(info.findViewById(R.id.confirm))
    }

    /**
     * Only the newest value is read, so after several people it is the last one added; the key
     * must be the one the app encrypted that entry with.
     */
    private fun qrOf(scan: InspectionScanFragment, key: String = "AES_KEY_16_BYTES") =
        JSONObject(AESUtils.decrypt(scan.infoMap.values.last(), key))

    @Test
    fun idCardByOcrAddsThePerson() {
        val scan = scanScreenWithTube("TBAPPO00001")
        val (started, gen) = openGenQrCode(scan, R.id.id_card_ocr_btn)

        val camera = shadowOf(gen).nextStartedActivityForResult
        // feedFrame sets the text the OCR camera reads when the next picture is taken.
        CameraActivity.feedFrame("姓名 钱七\n公民身份号码 11010519491231002X")
        val cam = Robolectric.buildActivity(CameraActivity::class.java, camera.intent).setup().get()
        cam.findViewById<View>(R.id.ocr_take_picture).performClick()
        // The camera's result goes back to GenQrCodeActivity by hand, just as handBack does for
        // the scan screen.
        shadowOf(gen).receiveResult(camera.intent, shadowOf(cam).resultCode, shadowOf(cam).resultIntent)
        handBack(scan, started, gen)

        waitFor { scan.infoMap.size == 1 }
        assertEquals("11010519491231002X", qrOf(scan).getString("id"))
        assertEquals("钱七", qrOf(scan).getString("name"))
        assertEquals("身份证", qrOf(scan).getString("cardType"))
        // OCR yields no phone, so the phone extra comes back empty.
        assertEquals("", shadowOf(gen).resultIntent.getStringExtra("AppointmentPhoneString"))
    }

    @Test
    fun ocrRefusesAnInvalidOrUnreadCardAndKeepsThePage() {
        // Started directly with type 1, without the scan screen, because no person reaches a tube
        // in this test.
        val intent = Intent(RuntimeEnvironment.getApplication(), GenQrCodeActivity::class.java).putExtra("KEY_GEN_QR_CODE_TYPE", 1)
        val gen = Robolectric.buildActivity(GenQrCodeActivity::class.java, intent).setup().get()
        // The first number differs from the accepted one in idCardByOcrAddsThePerson only in its
        // last character; the second frame has no name line.
        for ((frame, toast) in listOf(
            "姓名 钱七\n公民身份号码 110105194912310021" to "请重试",
            "公民身份号码 11010519491231002X" to "未能识别身份证姓名和号码")) {
            // If the activity has already started a camera that is still queued, that one is used;
            // once it has been consumed, scanIdCard is pressed to start another.
            val camera = shadowOf(gen).nextStartedActivityForResult ?: run {
                click(page(gen).requireView().findViewById(R.id.scanIdCard))
                shadowOf(gen).nextStartedActivityForResult
            }
            CameraActivity.feedFrame(frame)
            val cam = Robolectric.buildActivity(CameraActivity::class.java, camera.intent).setup().get()
            cam.findViewById<View>(R.id.ocr_take_picture).performClick()
            shadowOf(gen).receiveResult(camera.intent, shadowOf(cam).resultCode, shadowOf(cam).resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            // A refused card leaves GenQrCodeActivity open for another try.
            assertFalse(gen.isFinishing)
        }
    }

    @Test
    fun typedIdCardIsLookedUpAndAddsThePerson() {
        val scan = scanScreenWithTube("TBAPPO00002")
        val (started, gen) = openGenQrCode(scan, R.id.no_person_code_btn)

        typeCard(gen, R.id.idCard, "33010019900101001X")
        waitFor { gen.isFinishing }
        // The lookup knows this number and supplies a phone, which travels back in the result
        // intent.
        assertEquals("13800000001", shadowOf(gen).resultIntent.getStringExtra("AppointmentPhoneString"))
        handBack(scan, started, gen)

        waitFor { scan.infoMap.size == 1 }
        assertEquals("33010019900101001X", qrOf(scan).getString("id"))
        assertEquals("张三", qrOf(scan).getString("name"))
    }

    @Test
    fun lookupGapsAreAskedForAndInvalidNumbersRefused() {
        val scan = scanScreenWithTube("TBAPPO00003")
        val (started, gen) = openGenQrCode(scan, R.id.no_person_code_btn)

        // an invalid number: its message, no dialog
        click(page(gen).requireView().findViewById(R.id.idCard))
        val input = page(gen) as InputFragment
        // This number is refused before any request is made: a toast, and no input_dialog.
        input.requireView().findViewById<EditText>(R.id.idInputView).setText("330100198502020022")
        click(input.requireView().findViewById(R.id.confirm))
        assertEquals("无效的证件号", ShadowToast.getTextOfLatestToast())
        assertNull(input.parentFragmentManager.findFragmentByTag("input_dialog"))

        // known without a phone: the name comes prefilled, the phone is asked for and checked
        input.requireView().findViewById<EditText>(R.id.idInputView).setText("330100198502020027")
        click(input.requireView().findViewById(R.id.confirm))
        click(dialog(input, "input_dialog").requireView().findViewById(R.id.tvConfirm))
        // The info dialog appears only after the lookup answers, so the test waits for it instead
        // of idling once.
        waitFor { input.parentFragmentManager.findFragmentByTag("input_input_dialog") != null }
        val info = dialog(input, "input_input_dialog").requireView()
        assertEquals("李四", info.findViewById<EditText>(R.id.nameInput).text.toString())
        // A seven-digit phone is refused: the dialog stays and its title shows the error, which
        // the view held in info still reads.
        fillInfo(input, "input_input_dialog", null, "1390000")
        assertEquals("请输入正确的手机号码", info.findViewById<TextView>(R.id.title).text.toString())
        fillInfo(input, "input_input_dialog", null, "13900000009")
        assertEquals("13900000009", shadowOf(gen).resultIntent.getStringExtra("AppointmentPhoneString"))
        handBack(scan, started, gen)
        waitFor { scan.infoMap.size == 1 }
        assertEquals("李四", qrOf(scan).getString("name"))

        // a passport the lookup does not know: name and phone are both asked for
        val (started2, gen2) = openGenQrCode(scan, R.id.no_person_code_btn)
        typeCard(gen2, R.id.passport, "G77777777")
        waitFor { page(gen2).parentFragmentManager.findFragmentByTag("input_input_dialog") != null }
        fillInfo(page(gen2), "input_input_dialog", "孙八", "13900000008")
        handBack(scan, started2, gen2)
        waitFor { scan.infoMap.size == 2 }
        assertEquals("G77777777", qrOf(scan).getString("id"))
        assertEquals("护照", qrOf(scan).getString("cardType"))
    }

    @Test
    fun aTypedPersonIsListedUnderTheTypedName() {
        val scan = scanScreenWithTube("TBAPPO00007")
        val (started, gen) = openGenQrCode(scan, R.id.no_person_code_btn)

        typeCard(gen, R.id.idCard, "110108198808080030")   // unknown to the lookup
        waitFor { page(gen).parentFragmentManager.findFragmentByTag("input_input_dialog") != null }
        fillInfo(page(gen), "input_input_dialog", "欧阳明", "13900000010")
        handBack(scan, started, gen)

        waitFor { scan.infoMap.size == 1 }
        // The keys of infoMap are the rows shown on the scan screen, each paired with its
        // encrypted code.
        val row = scan.infoMap.keys.single()
        assertEquals("欧阳明", row.findViewById<TextView>(R.id.tvName).text.toString())
        // The number is shown masked, so the expected text goes through the same mask extension.
        assertEquals("110108198808080030".mask(), row.findViewById<TextView>(R.id.tvNumber).text.toString())
    }

    @Test
    fun otherCertificateAsksNameAndPhone() {
        val scan = scanScreenWithTube("TBAPPO00004")
        val (started, gen) = openGenQrCode(scan, R.id.no_person_code_btn)

        // For this certificate the info dialog follows without a lookup, so it is filled at once.
        typeCard(gen, R.id.hkMacPass, "H00000002")
        fillInfo(page(gen), "input_input_dialog", "赵六", "13900000006")
        assertEquals("13900000006", shadowOf(gen).resultIntent.getStringExtra("AppointmentPhoneString"))
        handBack(scan, started, gen)

        waitFor { scan.infoMap.size == 1 }
        assertEquals("H00000002", qrOf(scan).getString("id"))
        assertEquals("港澳台通行证", qrOf(scan).getString("cardType"))
    }

    @Test
    fun noCertificateWithPhotoAddsThePersonAndClearsTheDraft() {
        val scan = scanScreenWithTube("TBAPPO00005")
        val (started, gen) = openGenQrCode(scan, R.id.no_person_code_btn)
        click(page(gen).requireView().findViewById(R.id.noCertificate))
        val page = page(gen).requireView()
        // The no-certificate page fills in a number itself; the test reads it to compare with the
        // code's id.
        val number = page.findViewById<TextView>(R.id.inputView).text.toString()
        page.findViewById<EditText>(R.id.nameInput).setText("周九")
        page.findViewById<EditText>(R.id.phoneInput).setText("13900000005")

        // the photo: the system camera writes the file it was handed
        click(page.findViewById(R.id.img_head))
        val camera = shadowOf(gen).nextStartedActivityForResult
        // The photo is written where the app expects the camera to write: filesDir, under the last
        // path segment of the EXTRA_OUTPUT URI.
        val photo = File(gen.filesDir, camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
        // An 8×8 JPEG is enough to give a readable image file.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // A camera that wrote to EXTRA_OUTPUT returns no data, so the result intent is null.
        shadowOf(gen).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertEquals(photo.absolutePath, LoginInfoStore.undocumentePicPath)

        click(page.findViewById(R.id.confirm))
        handBack(scan, started, gen)
        waitFor { scan.infoMap.size == 1 }
        // This entry is decrypted with a different key from qrOf's default.
        val qr = qrOf(scan, "YOUR_AES_KEY_16B")
        assertEquals(number, qr.getString("id"))
        assertEquals("周九", qr.getString("name"))
        assertEquals("无证件", qr.getString("cardType"))
        // the next person without a certificate starts from an empty draft
        assertEquals("", LoginInfoStore.undocumentedName)
        assertEquals("", LoginInfoStore.undocumentePicPath)
    }

    @Test
    fun backReturnsAsTheCodeSaysAndCancelLeavesTheScanScreen() {
        val scan = scanScreenWithTube("TBAPPO00006")
        val (started, gen) = openGenQrCode(scan, R.id.no_person_code_btn)

        click(page(gen).requireView().findViewById(R.id.passport))
        // back on a certificate page returns to SelectFragment, which is checked for two pages.
        click(page(gen).requireView().findViewById(R.id.back))
        assertTrue(page(gen) is SelectFragment)
        click(page(gen).requireView().findViewById(R.id.noCertificate))
        click(page(gen).requireView().findViewById(R.id.back))
        assertTrue(page(gen) is SelectFragment)
        // tvBack on the select page leaves with RESULT_CANCELED.
        click(page(gen).requireView().findViewById(R.id.tvBack))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gen).resultCode)
        handBack(scan, started, gen)

        // Cancelling adds no one and leaves the tube and the card-number input on the scan screen.
        assertEquals(0, scan.infoMap.size)
        assertEquals("TBAPPO00006", scan.requireView().findViewById<TextView>(R.id.tvTubeNumber).text.toString())
        assertEquals(View.VISIBLE, scan.requireView().findViewById<View>(R.id.ll_input_card_num).visibility)
    }
}
