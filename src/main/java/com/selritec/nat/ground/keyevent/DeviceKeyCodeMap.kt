package com.selritec.nat.ground.keyevent

import android.view.KeyEvent

/**
 * The device's keys as KeyCode.kt names them: KEYCODE_NEXT moves to the next view (the ring wraps
 * round, so every view is reached), KEYCODE_CONFIRM clicks it and back goes back. KeyCode.kt names
 * no key for moving back, so getPrevious gives a code no key sends.
 */
object DeviceKeyCodeMap : IKeyCodeMap {
    override fun getPrevious(): Int = -1
    override fun getNext(): Int = KEYCODE_NEXT
    override fun getEnter(): Int = KEYCODE_CONFIRM
    override fun getBack(): Int = KeyEvent.KEYCODE_BACK
}
