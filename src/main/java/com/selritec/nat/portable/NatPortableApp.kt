package com.selritec.nat.portable

import com.selritec.nat.common.network.monitor.NetworkStateMonitor
import com.selritec.nat.common.utils.DeviceUtils
import com.selritec.nat.portable.scan.Scaner
import com.selritec.nat.portable.scan.ScanerFactory
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class NatPortableApp : Hilt_NatPortableApp() {

    companion object {
        lateinit var natPortableApp: NatPortableApp
            private set
    }

    /**
     * The device's own scanner, when ScanerFactory knows the device; null on a phone.
     */
    private val scaner: Scaner? by lazy { ScanerFactory.creat() }

    override fun onCreate() {
        super.onCreate()
        natPortableApp = this
        // The device id is kept in prefs through this context, so it stays the same across starts.
        DeviceUtils.context = this
        NetworkStateMonitor.INSTANCE.init(this)
    }

    fun startScanner() {
        scaner?.start(this)
    }

    fun stopScanner() {
        scaner?.stop(this)
    }
}
