package com.selritec.nat.portable.Utils

import com.selritec.nat.common.utils.CancelableToast
import com.selritec.nat.portable.NatPortableApp

/**
 * Toasts from anywhere, with the application context; a new toast replaces the one showing.
 */
object MyToast {
    fun show(message: String) {
        CancelableToast.show(NatPortableApp.natPortableApp, message)
    }
}
