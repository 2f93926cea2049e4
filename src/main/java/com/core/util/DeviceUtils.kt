/*
 * Reads device facts, the manufacturer and the ANDROID_ID setting, and turns a null answer into an
 * empty string.
 */
package com.core.util

import android.os.Build
import android.provider.Settings
import com.app.core.AppContextHolder

object DeviceUtils {
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""

    fun deviceId(): String =
        Settings.Secure.getString(AppContextHolder.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
