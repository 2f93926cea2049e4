/*
 * Function object that sets the activity's capture mode to 1 when invoked.
 */
package com.weather.tabs.camera
import com.jalvalia.tabs.camera.ComicCameraActivity

/**
 * 将拍摄模式设为1
 */
internal class MultiModeAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.setCaptureMode(1)
    }
}
