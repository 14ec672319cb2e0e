package com.selritec.nat

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.Shadows.shadowOf

/**
 * The first value the LiveData emits, running the main looper while the IO work finishes.
 */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.await(timeoutMs: Long = 10_000): T {
    val values = mutableListOf<T>()
    val observer = Observer<T> { values.add(it) }
    observeForever(observer)
    val end = System.currentTimeMillis() + timeoutMs
    while (values.isEmpty() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    removeObserver(observer)
    check(values.isNotEmpty()) { "no value within $timeoutMs ms" }
    return values.first()
}

/**
 * Runs the main looper (by [idle]) until the condition holds, failing after the timeout.
 */
fun waitFor(
    timeoutMs: Long = 10_000,
    idle: () -> Unit = { shadowOf(Looper.getMainLooper()).idle() },
    condition: () -> Boolean
) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        idle()
        Thread.sleep(10)
    }
}
