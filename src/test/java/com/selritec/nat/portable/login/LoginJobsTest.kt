/*
 * Exercises logging in and binding the device to a sampling point. The screens covered are
 * LoginActivity, InstitutionLocationScanActivity fed by two kinds of scanner broadcast and by the
 * camera activity, InstitutionLocationActivity's list, and SelectSampleTypeActivity.
 * prepareScreens runs before each test, and every test but logIn first logs in through
 * loginThroughScreen. Each screen is built with Robolectric and its dialogs, toasts and started
 * intents are checked, along with the values left in LoginInfoStore, natToken and
 * AppCodeCommonStore. Broadcasts take effect only after the main looper is idled, and network
 * answers only through waitFor.
 */
package com.selritec.nat.portable.login

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.selritec.nat.common.network.AppCodeCommonStore
import com.selritec.nat.common.network.natToken
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.inspection.InspectionActivity
import com.selritec.nat.portable.repository.NatHeartbeat
import com.selritec.nat.portable.scan.M71Scaner
import com.selritec.nat.stubserver.NatStubServer
import com.selritec.nat.dialogOf
import com.selritec.nat.prepareScreens
import com.selritec.nat.loginThroughScreen
import com.selritec.nat.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    @Before
    fun setUp() {
        prepareScreens()
    }

    @Test
    fun logIn() {
        // The stored account and an empty password are set up front. The account field should then
        // come up filled and the password empty.
        LoginInfoStore.userId = "caiyang01"
        LoginInfoStore.password = ""
        ReflectionHelpers.setField(DeviceUtils, "randomSn", "")     // a fresh process
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        val number = activity.findViewById<EditText>(R.id.etNumber)
        val password = activity.findViewById<EditText>(R.id.etPassword)
        val login = activity.findViewById<View>(R.id.btnLogin)
        assertEquals("caiyang01", number.text.toString())
        // the device id survives a restart: the in-memory copy goes, the stored one stays
        val shown = activity.findViewById<TextView>(R.id.tvDeviceId).text.toString()
        // Clearing randomSn again drops the in-memory device id. getDeviceId must then return the
        // stored one, which matches what the screen showed.
        ReflectionHelpers.setField(DeviceUtils, "randomSn", "")
        assertEquals(shown, "SN: ${DeviceUtils.getDeviceId()}")

        // Eight taps on the logo open the system settings. The sequence drains every started
        // activity, so the settings intent is found wherever it sits.
        repeat(8) { activity.findViewById<View>(R.id.selritec_logo).performClick() }
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.action == Settings.ACTION_SETTINGS })
        activity.findViewById<View>(R.id.ivShowPwd).performClick()
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        // Clears the account field, so the first login attempt fails on the empty account before
        // any network call.
        activity.findViewById<View>(R.id.ivShowAccountDelete).performClick()
        login.performClick()
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast())
        number.setText("caiyang01")
        login.performClick()
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast())
        password.setText("wrong")
        login.performClick()
        // A wrong password is checked by the backend, so the toast appears only after waiting.
        waitFor { ShadowToast.getTextOfLatestToast() == "账户名或密码不正确" }

        password.setText("Pass1234")
        login.performClick()
        waitFor { activity.isFinishing }
        val next = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component != null }  // past the self-update's
        assertEquals(InstitutionLocationScanActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("fromLogin", false))
        // A successful login leaves a token, the app code from the backend and the password in the
        // store, and it starts the heartbeat.
        assertTrue(natToken.isNotEmpty())
        assertEquals("APP-BJ-0001", AppCodeCommonStore.appCode)
        assertEquals("Pass1234", LoginInfoStore.password)
        assertTrue(NatHeartbeat.isStart)
    }

    @Test
    fun bindSamplingPointByHardwareScanner() {
        loginThroughScreen("caiyang01", "Pass1234")
        val activity = Robolectric.buildActivity(InstitutionLocationScanActivity::class.java,
            Intent().putExtra("fromLogin", true)).setup().get()
        // The payload is encrypted fields joined by "&". The confirm dialog shows the third field,
        // the point's name, and the fourth ends up as areaCode.
        scanNewland(AESUtils.encrypt("INST001&SAM001&长河街道采样点&330108", "AES_KEY_16_BYTES"))
        val dialog = dialogOf(activity)
        assertEquals("长河街道采样点", dialog.message)
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        waitFor { activity.isFinishing }
        assertEquals(InspectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("SAM001", LoginInfoStore.samId)
        assertEquals("330108", LoginInfoStore.areaCode)
        assertTrue(LoginInfoStore.isEnableBigPack)     // INST001 answers isBigPackCodePattern with true
    }

    @Test
    fun bindSamplingPointByM71Scanner() {
        loginThroughScreen("xihu01", "Xihu2021")
        ShadowBuild.setDevice("m71")
        // isEnableBigPack is preset to true, so the false asserted at the end shows the screen
        // overwrote it from INST002's answer.
        LoginInfoStore.isEnableBigPack = true
        val activity = Robolectric.buildActivity(InstitutionLocationScanActivity::class.java).setup().get()
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(M71Scaner.ACTION_BROADCAST_RECEIVER)
            .addCategory(M71Scaner.CATEGORY_BROADCAST_RECEIVER)
            .putExtra(M71Scaner.EXTRA_BARCODE_STRING, AESUtils.encrypt("INST002&SAM101&文新街道采样点", "AES_KEY_16_BYTES")))
            // no barcode type: the code alone is what the screen takes
        idle()
        // The broadcast has been delivered by the idle above, so the confirm dialog is already
        // showing.
        dialogOf(activity).findViewById<View>(R.id.tvConfirm).performClick()
        waitFor { activity.isFinishing }
        assertEquals("SAM101", LoginInfoStore.samId)
        assertFalse(LoginInfoStore.isEnableBigPack)    // INST002 has no big packs
    }

    @Test
    fun bindSamplingPointByCamera() {
        loginThroughScreen("caiyang01", "Pass1234")
        val activity = Robolectric.buildActivity(InstitutionLocationScanActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnScan).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(com.selritec.nat.portable.scan.camera.InstitutionLocationScanActivity::class.java,
            started.intent).setup().get()
        // the camera takes a code only when it reads it twice, 1.5 s apart
        fun read(code: String, type: Int) {
            // feed returns true when the camera's view accepts the code. The sleep of 1600 ms puts
            // the second read past the 1.5 s gap.
            assertTrue(RemoteView.feed(code, type))
            Thread.sleep(1600)
            assertTrue(RemoteView.feed(code, type))
            idle()
        }
        // A CODE128 barcode is refused with a toast and no dialog.
        read("BARCODE-0001", HmsScan.CODE128_SCAN_TYPE)
        assertEquals("请扫描正确的采样点码", ShadowToast.getTextOfLatestToast())
        // a code that isn't a QR is reported as an exception message
        waitFor { NatStubServer.startForApp().deviceLogs().any { it.errorCode == "100001" && it.errorMsg.endsWith("BARCODE-0001") } }
        read(AESUtils.encrypt("INST001&SAM002&西兴街道采样点", "AES_KEY_HERE_16B"), HmsScan.QRCODE_SCAN_TYPE)
        dialogOf(camera).findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(camera.isFinishing)
        // Hands the camera activity's result code and intent back to the scan screen as the answer
        // to its request.
        shadowOf(activity).receiveResult(started.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        waitFor { activity.isFinishing }
        assertEquals(InspectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("SAM002", LoginInfoStore.samId)
    }

    @Test
    fun badQrAndRefusedPointGiveTheirMessages() {
        loginThroughScreen("caiyang01", "Pass1234")
        val activity = Robolectric.buildActivity(InstitutionLocationScanActivity::class.java).setup().get()
        // Plain text that is not an encrypted point code gives the error dialog at once, without
        // calling the backend.
        scanNewland("not-a-sampling-point")
        assertEquals("请扫描正确的采样点码", dialogOf(activity).message)
        // SAM101 belongs to INST002
        scanNewland(AESUtils.encrypt("INST001&SAM101&文新街道采样点", "AES_KEY_16_BYTES"))
        dialogOf(activity).findViewById<View>(R.id.tvConfirm).performClick()
        // runCatching covers the moment when no dialog is showing yet. On refusal the screen stays
        // open.
        waitFor { runCatching { dialogOf(activity).message }.getOrNull() == "关联失败，便携采样地址不存在" }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backLeadsToLogoutFromLoginAndClosesOtherwise() {
        loginThroughScreen("caiyang01", "Pass1234")
        // Opened with fromLogin, back offers logout. Confirming clears the token and password and
        // returns to LoginActivity.
        val fromLogin = Robolectric.buildActivity(InstitutionLocationScanActivity::class.java,
            Intent().putExtra("fromLogin", true)).setup().get()
        fromLogin.findViewById<View>(R.id.tvBack).performClick()
        assertEquals("退出账号", dialogOf(fromLogin).title)
        dialogOf(fromLogin).findViewById<View>(R.id.tvConfirm).performClick()
        waitFor { fromLogin.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(fromLogin).nextStartedActivity.component!!.className)
        assertEquals("", natToken)
        assertEquals("", LoginInfoStore.password)

        // Opened without fromLogin, back only asks to confirm the exit and then finishes the
        // screen.
        val fromMenu = Robolectric.buildActivity(InstitutionLocationScanActivity::class.java).setup().get()
        fromMenu.findViewById<View>(R.id.tvBack).performClick()
        assertEquals("确认退出", dialogOf(fromMenu).title)
        dialogOf(fromMenu).findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(fromMenu.isFinishing)
    }

    @Test
    fun chooseSamplingPointFromListAndSampleType() {
        loginThroughScreen("caiyang01", "Pass1234")
        val list = Robolectric.buildActivity(InstitutionLocationActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rvLocation)
        // The list loads its two points in the background. Tapping the second one stores SAM002
        // and opens InspectionActivity.
        waitFor { rows.childCount == 2 }
        assertEquals("西兴街道采样点", rows.getChildAt(1).findViewById<TextView>(R.id.tvName).text.toString())
        rows.getChildAt(1).performClick()
        assertEquals("SAM002", LoginInfoStore.samId)
        assertEquals(InspectionActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)

        val type = Robolectric.buildActivity(SelectSampleTypeActivity::class.java).setup().get()
        // Choosing the vaccine type stores detectorType 1 before moving on to InspectionActivity.
        type.findViewById<View>(R.id.llVaccine).performClick()
        assertEquals(1, LoginInfoStore.detectorType)
        assertEquals(InspectionActivity::class.java.name, shadowOf(type).nextStartedActivity.component!!.className)
        val back = Robolectric.buildActivity(SelectSampleTypeActivity::class.java).setup().get()
        // Back from the sample type screen starts the next screen with fromLogin set to true.
        back.findViewById<View>(R.id.tvBack).performClick()
        assertTrue(shadowOf(back).nextStartedActivity.getBooleanExtra("fromLogin", false))
    }

    /**
     * Sends the nlscan.action.SCANNER_RESULT broadcast with the code in SCAN_BARCODE1 and
     * SCAN_STATE "ok", then idles so the screen handles it before returning.
     */
    private fun scanNewland(code: String) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("nlscan.action.SCANNER_RESULT")
            .putExtra("SCAN_BARCODE1", code).putExtra("SCAN_STATE", "ok"))
        idle()
    }

    /**
     * Runs every task queued on the main looper, including broadcast receivers and posted UI work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
