/*
 * Switches the activity's flash mode between off and on, then applies the new mode to the current
 * image capture.
 */
package com.weather.tabs.camera
import com.jalvalia.tabs.camera.ComicCameraActivity

import androidx.camera.core.ImageCapture

/**
 * 处理闪光灯模式切换
 */
internal class FlashModeToggleAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // Any mode other than off, such as auto, is switched to off.
        if (activity.flashMode == ImageCapture.FLASH_MODE_OFF) {
            activity.flashMode = ImageCapture.FLASH_MODE_ON
        } else {
            activity.flashMode = ImageCapture.FLASH_MODE_OFF
        }
        // With no image capture, only the stored mode changes.
        activity.getImageCapture()?.flashMode = activity.flashMode
    }
}
