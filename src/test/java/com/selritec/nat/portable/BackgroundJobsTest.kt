/*
 * Drives the heartbeat, token renewal, exception-log upload and clean-up, and self-update paths
 * through real screens against NatStubServer, reading the server's counters and logs to see what
 * the app sent. Each test begins from prepareScreens, whose WorkManager executors run jobs on the
 * calling thread, so an enqueued worker runs at once. Tests that change global state (the
 * heartbeat interval, the server's operate type or the app version it reports) put it back in a
 * finally block, so later tests see the defaults.
 */
package com.selritec.nat.portable

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.selritec.nat.common.exception.log.ExpMsg
import com.selritec.nat.common.exception.log.db.ExpDataBase
import com.selritec.nat.common.heartbeat.HeartBeatManager
import com.selritec.nat.common.heartbeat.HeartBeatWorker
import com.selritec.nat.common.network.natToken
import com.selritec.nat.common.ota.OTAManager
import com.selritec.nat.common.utils.AESUtils
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.common.utils.Utils
import com.selritec.nat.portable.di.InspectionScanModule
import com.selritec.nat.portable.inspection.InspectionActivity
import com.selritec.nat.portable.login.InstitutionLocationScanActivity
import com.selritec.nat.portable.login.LoginActivity
import com.selritec.nat.portable.repository.NatHeartbeat
import com.selritec.nat.portable.repository.model.Tube
import com.selritec.nat.portable.repository.model.User
import com.selritec.nat.stubserver.NatStubServer
import com.selritec.nat.dialogOf
import com.selritec.nat.prepareScreens
import com.selritec.nat.loginThroughScreen
import com.selritec.nat.waitFor
import java.io.File
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: NatStubServer

    @Before
    fun setUp() {
        // Runs before every test, so each one gets a freshly started server, a new WorkManager
        // delegate and the granted permissions.
        server = prepareScreens()
    }

    @Test
    fun heartbeatBeatsUploadsTheLogWhenAskedAndStopsAtLogout() {
        val device = DeviceUtils.getDeviceId()
        // These counts are compared against starting values rather than as absolute numbers, since
        // the totals are kept per device id.
        val beatsBefore = server.heartbeatCount(device)
        val uploadsBefore = server.logUploads(device).size
        // The test expects log uploads to follow beats once this is set; finally sets it back to
        // "0".
        server.setOperateType("1")
        // A 200 ms interval lets three beats land well inside waitFor's ten-second limit; finally
        // restores 1000 × 60 × 5 = 300 000 ms.
        NatHeartbeat.HEARTBEAT_INTERVAL = 200
        try {
            loginThroughScreen("caiyang01", "Pass1234")
            waitFor { server.heartbeatCount(device) >= beatsBefore + 3 }
            // one upload follows the login itself, the others come from beats
            waitFor { server.logUploads(device).size >= uploadsBefore + 2 }
            assertTrue(server.logUploads(device).last().contains("heartbeat success"))

            // Nothing is awaited after setup, so stopping the heartbeat must happen while
            // LoginActivity is being set up.
            Robolectric.buildActivity(LoginActivity::class.java).setup()     // where logout leads
            assertFalse(NatHeartbeat.isStart)
            val work = WorkManager.getInstance(app).getWorkInfosByTag("HeartBeatManager").get()
            assertTrue(work.isNotEmpty() && work.all { it.state == WorkInfo.State.CANCELLED })
            // The first sleep lets a beat already in flight land. The count taken after it must
            // then stay unchanged for 800 ms, four times the 200 ms interval.
            Thread.sleep(300)
            val beats = server.heartbeatCount(device)
            Thread.sleep(800)
            assertEquals(beats, server.heartbeatCount(device))
        } finally {
            server.setOperateType("0")
            NatHeartbeat.HEARTBEAT_INTERVAL = 1000L * 60 * 5
        }
    }

    @Test
    fun theHeartbeatJobIsEnqueuedOnceAcrossAppRestarts() {
        // isStart is private, so reflection reaches it; setBoolean with a null receiver works only
        // because the field is static.
        val started = HeartBeatManager::class.java.getDeclaredField("isStart").apply { isAccessible = true }
        repeat(2) {     // each new process starts with the flag false; WorkManager keeps its jobs
            started.setBoolean(null, false)
            HeartBeatManager.start(app)
        }
        // The work list is read before stop, so the states checked are the ones the two starts
        // left behind.
        val work = WorkManager.getInstance(app).getWorkInfosByTag("HeartBeatManager").get()
        HeartBeatManager.stop(app)
        // Exactly one unfinished job must remain, so the second start must not add a job beside
        // the first.
        assertEquals(1, work.count { !it.state.isFinished })
    }

    @Test
    fun heartbeat401TakesTheUserBackToLoginButNotFromLogin() {
        loginThroughScreen("caiyang01", "Pass1234")
        val inspection = openInspection()
        // The test expects this token to earn the worker a 401, and the changed password keeps an
        // automatic login from recovering.
        natToken = "expired-token"
        LoginInfoStore.password = "changed"     // the stored account can't log in again either
        // one run of the periodic job's worker, which wakes HeartBeatReceiver
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(HeartBeatWorker::class.java))
        waitFor { inspection.isFinishing }
        // started skips intents without a component, such as the self-update's installer screens.
        val login = started(inspection)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // it replaces the task, so the screens that all answer the broadcast leave one login screen
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Handling the 401 empties the token.
        assertEquals("", natToken)

        // A login screen that is already open gets the same relogin broadcast but must stay, or no
        // screen would be left.
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.selritec.nat.common.RELOGIN_ACTION"))
        idle()
        assertFalse(loginScreen.isFinishing)
    }

    @Test
    fun expiredTokenIsRenewedWithTheStoredAccountAndTheCallRetried() {
        loginThroughScreen("caiyang01", "Pass1234")
        natToken = "expired-token"
        // The token is spoiled before the bind screen's request. The screen finishes only after a
        // successful bind, so the test passes only if the app renews the token with the stored
        // account and repeats the call.
        val bind = Robolectric.buildActivity(InstitutionLocationScanActivity::class.java).setup().get()
        // Scan results arrive as this broadcast; the barcode is the '&'-joined institution and
        // sampling-point fields, encrypted with the key the app decrypts them with.
        app.sendBroadcast(Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_STATE", "ok")
            .putExtra("SCAN_BARCODE1", AESUtils.encrypt("INST001&SAM001&长河街道采样点&330108", "AES_KEY_16_BYTES")))
        idle()
        // Confirming the dialog the scan raises sends the bind request.
        dialogOf(bind).findViewById<View>(R.id.tvConfirm).performClick()
        waitFor { bind.isFinishing }
        assertEquals(InspectionActivity::class.java.name, started(bind).component!!.className)
        assertTrue(natToken.isNotEmpty())
        assertNotEquals("expired-token", natToken)
    }

    @Test
    fun exceptionMessagesAreUploadedAndOldRecordsCleanedUp() {
        loginThroughScreen("caiyang01", "Pass1234")
        // Two days back is 2 × 24 × 3600 × 1000 = 172 800 000 ms, old enough for the clean-up the
        // test expects.
        val dayBefore = Utils.getTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
        // Opening the database by the app's file name gives the test the rows the app reads;
        // main-thread queries are allowed because the test calls the DAO directly.
        val messages = Room.databaseBuilder(app, ExpDataBase::class.java, "db_expmsg").allowMainThreadQueries().build().getExpMsgDao()
        val pending = ExpMsg().apply {
            errorCode = "100001"; errorMsg = "non-QR code ${UUID.randomUUID()}"; deviceType = 0
            deviceCode = DeviceUtils.getDeviceId(); logTime = Utils.getCurrentTime()
        }
        // Status 1 is what the pending record reaches after upload; dated two days back, this one
        // is expected to be deleted.
        val old = ExpMsg().apply { status = 1; date = dayBefore }
        messages.insertExpMsg(pending)
        messages.insertExpMsg(old)
        val tubes = InspectionScanModule.provideScanLocalDataSource(app)
        runBlocking {
            tubes.insertTube(Tube("TBCLEAN0001", 1, "INST001", "dev", null, null, dayBefore, "caiyang01", "SAM001", "INST001"))
            tubes.insertTube(Tube("TBCLEAN0002", 1, "INST001", "dev", null, null, Utils.getCurrentTime(), "caiyang01", "SAM001", "INST001"))
        }
        // This user row carries the same old date and is expected to be gone after the clean-up.
        tubes.insertUser(User("TBCLEAN0001", "张三", "3301********0011", "qr-old", dayBefore, "1", ""))

        openInspection()
        // Opening the inspection screen starts the upload; the random UUID in the message matches
        // the server's log entry to this record alone.
        waitFor { server.deviceLogs().any { it.errorMsg == pending.errorMsg } }
        waitFor { messages.getExpMsg(pending.id)!!.status == 1 }

        // Advancing the main looper's clock by five minutes fires the clean-up scheduled on it,
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))     // the clean-up period
        waitFor { tubes.getTubeByTubeCode("TBCLEAN0001") == null && messages.getExpMsg(old.id) == null }
        // Today's tube and the recent uploaded message must survive, so only the old rows go.
        assertNotNull(tubes.getTubeByTubeCode("TBCLEAN0002"))
        assertNotNull(messages.getExpMsg(pending.id))
        assertEquals(null, tubes.getUserByUserDisplayId("3301********0011"))
    }

    @Test
    fun newerVersionIsDownloadedCheckedAndHandedToTheSystemInstaller() {
        // Building LoginActivity starts the version check; the test waits until the app asks for
        // the settings screen before it installs.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1001, settings.requestCode)       // the installer needs the user's consent first
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        // nextStartedActivity gives null once the queue is empty, which ends the sequence, so
        // first throws if no ACTION_VIEW intent was started.
        val install = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is shared through the app's FileProvider authority, not as a plain file URI.
        assertEquals("com.selritec.nat.portable.fileProvider", install.data!!.authority)
        // Mirrors where the package is saved: the external files dir if there is one, otherwise
        // the internal files dir.
        val apk = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "ota/203.apk")
        assertEquals("stand-in package bytes for nat-portable version 203", apk.readText())
    }

    @Test
    fun onTheScannerDeviceThePackageGoesToItsInstallBroadcast() {
        // With the device name m71, the package is expected to go out as the scanner's install
        // broadcast instead of to the system installer.
        ShadowBuild.setDevice("m71")
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        waitFor { shadowOf(app).broadcastIntents.any { it.action == "nlscan.action.INSTALL_APK_ACTION" } }
        val install = shadowOf(app).broadcastIntents.first { it.action == "nlscan.action.INSTALL_APK_ACTION" }
        assertTrue(install.getStringExtra("pkg_path")!!.endsWith("ota/203.apk"))
        // getBooleanExtra defaults to false, so a missing extra fails this check just as a false
        // one would.
        assertTrue(install.getBooleanExtra("run_after_finish", false))
    }

    @Test
    fun noOlderOrCorruptPackageIsInstalled() {
        // A plain Activity is enough here, since OTAManager is driven directly and not through the
        // login screen.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val installed = mutableListOf<File>()
        fun update(): OTAManager.State {
            // The manager reports 202 as the installed version, and the install hook only records
            // the file, so any install attempt shows up in the list.
            val state = OTAManager(activity, "device-ota", OTAManager.DeviceType.AGGREGATION, 202).apply {
                curstomInstall = object : OTAManager.CurstomInstall {
                    override fun curstomInstallAppMethod(apkFile: File) { installed.add(apkFile) }
                }
            }.train(true)
            // The loop waits until the state has left CHECKING and DOWNLOADING, that is, until it
            // reaches an outcome.
            waitFor { state.value != OTAManager.State.CHECKING && state.value != OTAManager.State.DOWNLOADING }
            return state.value!!
        }
        try {
            // A server version equal to the installed 202 is expected to give NO_UPDATE.
            server.setAppVersion(202, null)
            assertEquals(OTAManager.State.NO_UPDATE, update())
            // The served package does not match this checksum, so MD5_MISMATCH is expected.
            server.setAppVersion(null, "0123456789abcdef0123456789abcdef")
            assertEquals(OTAManager.State.MD5_MISMATCH, update())
            // Neither outcome may reach the install hook.
            assertTrue(installed.isEmpty())
        } finally {
            server.setAppVersion(null, null)
        }
    }

    /** InspectionActivity as the sampling-point screen opens it, for SAM001 without big packs. */
    private fun openInspection(): InspectionActivity {
        // The screen takes its institution and sampling point from LoginInfoStore, so they are set
        // before it is built.
        LoginInfoStore.insId = "INST001"
        LoginInfoStore.samId = "SAM001"
        LoginInfoStore.samName = "长河街道采样点"
        LoginInfoStore.isEnableBigPack = false
        return Robolectric.buildActivity(InspectionActivity::class.java).setup().get()
    }

    /** The first activity this one started, skipping the self-update's install screens. */
    private fun started(activity: Activity): Intent =
        generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component != null }

    /**
     * Runs only the tasks already due on the main looper; delayed ones, such as the clean-up, need
     * idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
