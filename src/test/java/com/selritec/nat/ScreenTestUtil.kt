package com.selritec.nat

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.selritec.nat.portable.LoginInfoStore
import com.selritec.nat.portable.R
import com.selritec.nat.portable.appointment.GenQrCodeActivity
import com.selritec.nat.portable.login.LoginActivity
import com.selritec.nat.portable.widget.DialogView
import com.selritec.nat.stubserver.NatStubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * What the login and inspection screens need under Robolectric: the stand-in backend, the
 * permissions LoginActivity asks for, a WorkManager (Robolectric creates no manifest providers, so
 * its startup initializer never runs; with these executors a periodic job runs at once when it is
 * enqueued) and media info for the alert sound.
 */
fun prepareScreens(): NatStubServer {
    val server = NatStubServer.startForApp()
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, "com.android.alarm.permission.SET_ALARM", Manifest.permission.CAMERA)
    WorkManagerImpl.setDelegate(WorkManagerImpl(app,
        Configuration.Builder().setExecutor { it.run() }.build(), WorkManagerTaskExecutor { it.run() }, true))
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    return server
}

/**
 * Logs in through LoginActivity's pre-filled form, as a user does.
 */
fun loginThroughScreen(user: String, password: String) {
    LoginInfoStore.userId = user
    LoginInfoStore.password = password
    val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    activity.findViewById<View>(R.id.btnLogin).performClick()
    waitFor { activity.isFinishing }
}

/** The views of type [T] laid over the activity's window, as DialogView and its kin show themselves. */
inline fun <reified T : View> overlays(activity: Activity): List<T> =
    (activity.window.decorView as ViewGroup).let { d -> (0 until d.childCount).map { d.getChildAt(it) } }
        .filterIsInstance<T>()

/** The one DialogView over the activity. */
fun dialogOf(activity: Activity): DialogView = overlays<DialogView>(activity).single()

/** The appointment page GenQrCodeActivity shows. */
fun page(gen: GenQrCodeActivity): Fragment =
    gen.supportFragmentManager.findFragmentById(R.id.gen_qr_code_container)!!
        .childFragmentManager.primaryNavigationFragment!!

/** The dialog shown on [page] under [tag]. */
fun dialog(page: Fragment, tag: String): DialogFragment =
    page.parentFragmentManager.findFragmentByTag(tag) as DialogFragment
