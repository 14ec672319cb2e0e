package com.selritec.nat.portable.appointment

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.selritec.nat.ground.keyevent.KeyEventDispatcher
import com.selritec.nat.portable.R

/**
 * Hosts the appointment pages (nav_gen_qr_code, starting at fragment_select). The pages finish it
 * with RESULT_OK and the extras "AppointmentQrString" / "AppointmentPhoneString".
 */
class GenQrCodeActivity : AppCompatActivity() {

    companion object {
        /**
         * mode 0 opens the selection page, 1 opens the ID card camera at once.
         */
        fun launchAct(fragment: Fragment, mode: Int, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), GenQrCodeActivity::class.java)
            intent.putExtra("KEY_GEN_QR_CODE_TYPE", mode)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gen_qr_code)
    }

    // The pages' PageNodes get their keys from here, on release, as the ground dialogs send theirs.
    // Back is the page's back view, so it is not passed on to onBackPressed as well.
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        KeyEventDispatcher.inputKeyEvent(keyCode)
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event)
    }
}
