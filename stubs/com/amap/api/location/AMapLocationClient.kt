// Stand-in for the AMap location SDK (a device location service that cannot be had here).
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * startLocation reports, on the main thread, the fix set in the system property
 * "amap.location" as "province,city,district,adCode"; without one it reports error code 12
 * (no location available).
 */
class AMapLocationClient(context: Context) {
    private var listener: AMapLocationListener? = null
    private var option = AMapLocationClientOption()
    private val handler = Handler(Looper.getMainLooper())
    private var started = false

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    fun startLocation() {
        started = true
        // Reports one fix per startLocation even when isOnceLocation is off, while AMap keeps
        // reporting at the option's interval until stopLocation.
        handler.post {
            if (!started) return@post
            if (option.isOnceLocation) started = false
            listener?.onLocationChanged(currentFix())
        }
    }

    fun stopLocation() {
        started = false
    }

    private fun currentFix(): AMapLocation {
        val parts = System.getProperty("amap.location")?.split(",")
        if (parts == null || parts.size < 4) return AMapLocation(12, "no location available")
        return AMapLocation(0, "success", parts[0], parts[1], parts[2], parts[3])
    }
}
