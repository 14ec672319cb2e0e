/*
 * Waits 200 milliseconds, then starts the scanner through the application singleton.
 */
package com.selritec.nat.portable.inspection.fragment

import com.selritec.nat.portable.NatPortableApp
import kotlinx.coroutines.delay

internal suspend fun startScannerDelayed() {
    delay(200)
    NatPortableApp.natPortableApp.startScanner()
}
