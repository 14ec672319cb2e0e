/*
 * Holds the ground account and password as properties delegated to SpDelegate over the
 * "ground_account" preferences file, each with an empty-string default.
 */
package com.selritec.nat.ground.data

import android.content.Context
import com.selritec.nat.common.data.SpDelegate
import com.selritec.nat.portable.NatPortableApp

object AccountStore {

    private val sp = NatPortableApp.natPortableApp
        .getSharedPreferences("ground_account", Context.MODE_PRIVATE)

    var account by SpDelegate(sp, "account", "")

    var password by SpDelegate(sp, "password", "")
}
