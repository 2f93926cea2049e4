/*
 * Writes debug messages to logcat under the tag Weather.
 */
package lib.util

import android.util.Log

object LogUtils {
    fun d(message: String) {
        Log.d("Weather", message)
    }
}
