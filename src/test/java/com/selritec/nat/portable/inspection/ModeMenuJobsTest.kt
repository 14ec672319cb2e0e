/*
 * Drives the login screen, the sampling-point binding screen and InspectionActivity's mode screens
 * and menu as a user does, and checks the network status bar. openInspection logs in, feeds the
 * binding screen an encrypted point code through the hardware scanner broadcast, and starts
 * InspectionActivity from the intent that screen started. Which start screen appears depends on
 * the account and point. Destinations are read from the NavHostFragment's controller, and the
 * amount argument from the current fragment. The helpers here run the main looper until it is
 * empty after each step instead of for a fixed time.
 */
package com.selritec.nat.portable.inspection

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.selritec.nat.common.network.monitor.NetworkStateMonitor
import com.selritec.nat.common.network.natToken
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.device.DeviceInfoActivity
import com.selritec.nat.portable.inspection.fragment.InspectionMenuFragment
import com.selritec.nat.portable.inspection.fragment.SamplingModeFragment
import com.selritec.nat.portable.inspection.fragment.TransportModeFragment
import com.selritec.nat.portable.login.InstitutionLocationScanActivity
import com.selritec.nat.portable.login.LoginActivity
import com.selritec.nat.portable.repository.model.HeartbeatReq
import com.selritec.nat.portable.repository.network.service.NatService
import com.selritec.nat.portable.widget.SamplingModeDialogView
import com.selritec.nat.dialogOf
import com.selritec.nat.overlays
import com.selritec.nat.prepareScreens
import com.selritec.nat.waitFor
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ModeMenuJobsTest {

    @Before
    fun setUp() {
        prepareScreens()
    }

    @Test
    fun samplingModeSetsDetectorTypeAndOpensMenu() {
        val activity = openInspection("xihu01", "Xihu2021", "INST002&SAM101&文新街道采样点")
        assertTrue(current(activity) is SamplingModeFragment)
        // The vaccine choice sets detectorType 1 before the menu opens.
        click(activity, R.id.llVaccine)
        assertEquals(1, LoginInfoStore.detectorType)
        assertTrue(current(activity) is InspectionMenuFragment)
        click(activity, R.id.ivMenu)        // without big packs the menu's menu key goes back
        // Each choice overwrites detectorType, so one-to-one sets it back to 0.
        click(activity, R.id.llOneToOne)
        assertEquals(0, LoginInfoStore.detectorType)
        assertTrue(current(activity) is InspectionMenuFragment)
    }

    @Test
    fun transportModeIsTheStartWhereBigPacksAreSupported() {
        val activity = openInspection("caiyang01", "Pass1234", "INST001&SAM001&长河街道采样点&330108")
        assertTrue(current(activity) is TransportModeFragment)
        // Big-pack mode shows a SamplingModeDialogView overlay; single() also asserts there is
        // exactly one.
        click(activity, R.id.llBigPackMode)
        val modes = overlays<SamplingModeDialogView>(activity).single()
        // This button gives detectorType 1, while the wide-range button in the big-pack menu test
        // gives 0.
        modes.findViewById<View>(R.id.btn_key_group).performClick()
        idle()
        assertTrue(LoginInfoStore.isEnableBigPack)
        assertEquals(1, LoginInfoStore.detectorType)
        assertTrue(current(activity) is InspectionMenuFragment)
        click(activity, R.id.ivMenu)        // with big packs the menu's menu key leads back to transport mode
        // Leaving big-pack mode clears the flag and shows the sampling mode screen.
        click(activity, R.id.llNonBigPackMode)
        assertFalse(LoginInfoStore.isEnableBigPack)
        assertTrue(current(activity) is SamplingModeFragment)
    }

    @Test
    fun menuShowsTheAccountAndOpensScreensWithTheAmount() {
        val activity = openInspection("xihu01", "Xihu2021", "INST002&SAM101&文新街道采样点")
        click(activity, R.id.llOneToOne)
        val menu = current(activity).requireView()
        // The point name is the third field of the point code bound at login.
        assertEquals("文新街道采样点", menu.findViewById<TextView>(R.id.accountAddress).text.toString())
        assertEquals("xihu01", menu.findViewById<TextView>(R.id.account).text.toString())
        assertEquals("西湖区疾控中心", menu.findViewById<TextView>(R.id.tvInst).text.toString())
        assertEquals("SN: ${DeviceUtils.getDeviceId()}", menu.findViewById<TextView>(R.id.tvDeviceId).text.toString())
        assertEquals("Version: V5.0.2", menu.findViewById<TextView>(R.id.tvVersionName).text.toString())

        // Row 2 opens the scan screen with amount 5; the upload row opens daily statistics with no
        // amount.
        click(activity, R.id.llMode2)
        assertDestination(activity, R.id.inspection_scan, 5)
        back(activity)
        click(activity, R.id.llUpload)
        assertDestination(activity, R.id.daily_tube_statistics, null)
        back(activity)
        click(activity, R.id.llMode4)
        val amount = current(activity).requireView().findViewById<EditText>(R.id.etAmount)
        // Empty, 0 and 21 are each refused with a toast and the custom screen stays, so 1 to 20 is
        // accepted and 20 is the top.
        for (wrong in listOf("", "0", "21")) {
            amount.setText(wrong)
            click(activity, R.id.btnConfirm)
            assertEquals("请输入1-20", ShadowToast.getTextOfLatestToast())
            assertEquals(R.id.inspection_custom_mode, nav(activity).currentDestination!!.id)
        }
        amount.setText("20")
        click(activity, R.id.btnConfirm)
        assertDestination(activity, R.id.inspection_scan, 20)
    }

    @Test
    fun bigPackMenuOpensTheBoxScanAndTheBoxList() {
        // An account and point that start on the transport mode screen; wide range gives
        // detectorType 0.
        val activity = openInspection("caiyang02", "Pass5678", "INST001&SAM002&西兴街道采样点&330108")
        click(activity, R.id.llBigPackMode)
        overlays<SamplingModeDialogView>(activity).single().findViewById<View>(R.id.btn_wide_range).performClick()
        idle()
        assertEquals(0, LoginInfoStore.detectorType)
        // In big-pack mode the same rows lead to the box scan screen (row 3 with amount 10) and to
        // the box list.
        click(activity, R.id.llMode3)
        assertDestination(activity, R.id.big_pack_scan, 10)
        back(activity)
        click(activity, R.id.llUpload)
        assertDestination(activity, R.id.bigPackList, null)
        back(activity)
        click(activity, R.id.llMode4)
        current(activity).requireView().findViewById<EditText>(R.id.etAmount).setText("1")
        click(activity, R.id.btnConfirm)
        assertDestination(activity, R.id.big_pack_scan, 1)
    }

    @Test
    fun logoutScreenLogsOutChangesPointAndShowsDeviceInfo() {
        val activity = openInspection("xihu01", "Xihu2021", "INST002&SAM101&文新街道采样点")
        // On the start screen the menu key opens the screen with device info, point change and
        // logout.
        click(activity, R.id.ivMenu)
        click(activity, R.id.rlDeviceInfo)
        // DeviceInfoActivity is built from the intent the click started.
        val info = Robolectric.buildActivity(DeviceInfoActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("xihu01", info.findViewById<TextView>(R.id.accountValue).text.toString())
        assertEquals("文新街道采样点", info.findViewById<TextView>(R.id.samplingLocationsValue).text.toString())
        assertEquals("西湖区疾控中心设备组", info.findViewById<TextView>(R.id.deviceBelongsValue).text.toString())
        assertEquals(DeviceUtils.getDeviceId(), info.findViewById<TextView>(R.id.snValue).text.toString())
        // The institution value is filled after a backend reply, so it is waited for; the group
        // value is read after it.
        waitFor { info.findViewById<TextView>(R.id.institutionsValue).text.toString() == "西湖区疾控中心" }
        assertEquals("文新街道采样组", info.findViewById<TextView>(R.id.samplingGroupValue).text.toString())

        // Changing the point asks for confirmation, then opens the point scan screen with
        // fromLogin false.
        click(activity, R.id.rlChangeLocation)
        dialogOf(activity).findViewById<View>(R.id.tvConfirm).performClick()
        val change = shadowOf(activity).nextStartedActivity
        assertEquals(InstitutionLocationScanActivity::class.java.name, change.component!!.className)
        assertFalse(change.getBooleanExtra("fromLogin", false))
        val rebind = bind(change, "INST002&SAM101&文新街道采样点")
        // the new InspectionActivity replaces this one rather than piling on it
        assertTrue(shadowOf(rebind).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        // Logout clears natToken, so the token is kept to check afterwards that the server ended
        // the session.
        val token = natToken
        click(activity, R.id.rlLogout)
        dialogOf(activity).findViewById<View>(R.id.tvConfirm).performClick()
        waitFor { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("", natToken)
        assertEquals("", LoginInfoStore.password)
        // Restoring the old token makes the heartbeat answer 401; it is cleared again so no later
        // call uses it.
        natToken = token        // the server has ended the session
        assertEquals(401, runBlocking { NatService.heartbeat(HeartbeatReq(deviceId = DeviceUtils.getDeviceId())) }.code)
        natToken = ""
    }

    @Test
    fun networkStatusBarShowsWifiCellularAndNoNetwork() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow ConnectivityManager is what connect() and the loss step change.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // the monitor is a process singleton: bind it to this test's application
        ReflectionHelpers.setField(NetworkStateMonitor.INSTANCE, "context", null)
        // init() binds the monitor to this application after the reflection reset above.
        NetworkStateMonitor.INSTANCE.init(app)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val noNetwork = activity.findViewById<TextView>(R.id.tvNoNetwork)
        val icon = activity.findViewById<ImageView>(R.id.ivWifiStatus)

        // Wi-Fi hides the no-network banner and shows the Wi-Fi icon; cellular swaps the icon.
        connect(cm, ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI)
        assertEquals(View.GONE, noNetwork.visibility)
        assertEquals(R.drawable.level_wifi, shadowOf(icon.drawable).createdFromResId)
        connect(cm, ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR)
        assertEquals(R.drawable.level_signal, shadowOf(icon.drawable).createdFromResId)
        assertEquals(View.VISIBLE, icon.visibility)

        // Loss clears the active network info and tells each callback, so the banner shows and the
        // icon hides.
        val network = cm.activeNetwork!!
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        idle()
        assertEquals(View.VISIBLE, noNetwork.visibility)
        assertEquals("无网络", noNetwork.text.toString())
        assertEquals(View.GONE, icon.visibility)
    }

    /**
     * Sets the NetworkInfo and the capabilities of the active network before notifying callbacks,
     * so either view of the network agrees.
     */
    private fun connect(cm: ConnectivityManager, type: Int, transport: Int) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
            true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(transport)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        idle()
    }

    /** Logs in on the login screen and binds the point on the scan screen, then opens what that screen opens. */
    private fun openInspection(user: String, password: String, point: String): InspectionActivity {
        // The login button logs in with the credentials kept in LoginInfoStore.
        LoginInfoStore.userId = user
        LoginInfoStore.password = password
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btnLogin).performClick()
        waitFor { login.isFinishing }
        // started() skips intents without a component and throws if none is left.
        val bind = bind(started(login), point)
        // InspectionActivity is built from the intent the binding screen started after its
        // confirmation.
        val activity = Robolectric.buildActivity(InspectionActivity::class.java, shadowOf(bind).nextStartedActivity).setup().get()
        idle()
        return activity
    }

    /** The sampling-point screen as [intent] opens it, after its hardware scanner read [point] and the user confirmed. */
    private fun bind(intent: Intent, point: String): InstitutionLocationScanActivity {
        val bind = Robolectric.buildActivity(InstitutionLocationScanActivity::class.java, intent).setup().get()
        // The point code arrives as the hardware scanner's broadcast, encrypted with the key the
        // app decrypts with.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("nlscan.action.SCANNER_RESULT")
            .putExtra("SCAN_BARCODE1", AESUtils.encrypt(point, "AES_KEY_16_BYTES")).putExtra("SCAN_STATE", "ok"))
        idle()
        // The binding screen asks to confirm the read point and finishes once it has.
        dialogOf(bind).findViewById<View>(R.id.tvConfirm).performClick()
        waitFor { bind.isFinishing }
        return bind
    }

    /** The first activity this one started, skipping the self-update's install screens. */
    private fun started(activity: Activity): Intent =
        generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component != null }

    private fun nav(activity: InspectionActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.inspection_container) as NavHostFragment).navController

    private fun current(activity: InspectionActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.inspection_container)!!.childFragmentManager.primaryNavigationFragment!!

    private fun click(activity: InspectionActivity, id: Int) {
        current(activity).requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun back(activity: InspectionActivity) {
        nav(activity).popBackStack()
        idle()
    }

    private fun assertDestination(activity: InspectionActivity, id: Int, amount: Int?) {
        assertEquals(id, nav(activity).currentDestination!!.id)
        // A null amount skips the argument check for screens opened without one.
        if (amount != null) assertEquals(amount, current(activity).requireArguments().getInt("amount"))
    }

    /**
     * Runs every queued task on the main looper, unlike Kit.idle, which advances a fixed 600 ms.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
