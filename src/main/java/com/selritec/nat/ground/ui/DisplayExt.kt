/*
 * Converts density-independent pixel values to physical pixels with the app-wide display metrics;
 * Int values go through the Float version.
 */
package com.selritec.nat.ground.ui

import android.util.TypedValue
import com.selritec.nat.portable.NatPortableApp

val Float.dp
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, NatPortableApp.natPortableApp.resources.displayMetrics
    )

val Int.dp
    get() = this.toFloat().dp
