package com.weather.tabs.camera
import com.jalvalia.tabs.camera.ComicCameraActivity

/**
 * 绑定相机的Lambda
 */
internal class BindCameraAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // Wraps startCamera so it fits where a no-argument function is expected.
        activity.startCamera()
    }
}
