/*
 * Starts the Application class the manifest names, then its launcher activity, under Robolectric
 * with native graphics. It then checks the login screen's fields and labels and that the Hilt
 * factory can build LoginViewModel. The server is started and the permissions are granted before
 * the activity is built, so LoginActivity finds both in place at setup. The launcher is found
 * through the package manager rather than named, so the test follows the manifest. Finally it
 * draws the window into a PNG under target/screenshots.
 */
package com.selritec.nat.portable

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.portable.login.LoginActivity
import com.selritec.nat.portable.login.LoginViewModel
import com.selritec.nat.stubserver.NatStubServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, as Android does it: the application from the manifest, then its launcher
 * activity, against the stand-in backend. README's start command runs this and keeps the picture
 * of the screen in target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun appStartsToTheLoginScreen() {
        NatStubServer.startForApp()
        val app = RuntimeEnvironment.getApplication()
        // The instance comes from the manifest, so this fails if the manifest names another
        // Application class.
        assertTrue(app is NatPortableApp)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            "com.android.alarm.permission.SET_ALARM", Manifest.permission.CAMERA)

        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity, and the cast at the build
        // step fails unless that activity is LoginActivity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get() as LoginActivity
        // Runs the work posted during setup before any view is read.
        shadowOf(activity.mainLooper).idle()

        assertEquals(View.VISIBLE, activity.findViewById<EditText>(R.id.etNumber).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<EditText>(R.id.etPassword).visibility)
        assertEquals("Version: V5.0.2", activity.findViewById<TextView>(R.id.tvVersionName).text.toString())
        assertEquals("SN: ${DeviceUtils.getDeviceId()}", activity.findViewById<TextView>(R.id.tvDeviceId).text.toString())
        // the Hilt graph's factory builds the view model with its repository
        assertEquals("androidx.hilt.lifecycle.HiltViewModelFactory", activity.defaultViewModelProviderFactory.javaClass.name)
        // Asking the provider for the view model throws if the factory cannot build it, so this
        // line is itself the check.
        ViewModelProvider(activity).get(LoginViewModel::class.java)

        val root = activity.window.decorView
        // The decor view has its size from the layout done in setup; a zero width or height would
        // make createBitmap throw.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        // mkdirs creates the folder on the first run and does nothing after that; the path is
        // relative to the test's working directory.
        File("target/screenshots").mkdirs()
        File("target/screenshots/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
