/*
 * Turns device orientation degrees into a Surface rotation and sets it as the image capture's
 * target rotation.
 */
package com.weather.tabs.camera
import com.jalvalia.tabs.camera.ComicCameraActivity

import android.view.OrientationEventListener
import android.view.Surface

/**
 * 旋转监听器
 * 实现OrientationEventListener监听设备方向变化
 */
internal class RotationListener(private val activity: ComicCameraActivity) : OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return

        // Each range spans 90 degrees around a quadrant; for example, 100 degrees gives
        // ROTATION_270, and 0 to 44 or 315 to 359 give ROTATION_0.
        val rotation = when (orientation) {
            in 45..134 -> Surface.ROTATION_270
            in 135..224 -> Surface.ROTATION_180
            in 225..314 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
        // 动态更新targetRotation
        activity.getImageCapture()?.targetRotation = rotation
    }
}
