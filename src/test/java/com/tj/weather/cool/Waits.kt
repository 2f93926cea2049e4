/*
 * Helpers for waiting on main-looper work. waitFor idles and sleeps 20 ms, up to 400 times, before
 * its final assertion.
 */
package com.tj.weather.cool

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs what is queued on the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until [check] holds (about eight seconds at the most), then asserts it. */
fun waitFor(check: () -> Boolean) {
    repeat(400) { if (!check()) { idle(); Thread.sleep(20) } }
    assertTrue(check())
}
