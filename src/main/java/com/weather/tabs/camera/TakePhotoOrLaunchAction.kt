package com.weather.tabs.camera
import android.util.Log
import com.jalvalia.tabs.camera.ComicCameraActivity

/**
 * 拍照或启动相机的Lambda
 */
internal class TakePhotoOrLaunchAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        try {
            // Takes a photo once the camera is requested, otherwise launches it; a failure is
            // logged.
            if (activity.cameraBound) {
                activity.takePhoto()
            } else {
                activity.startCamera()
            }
        } catch (e: Exception) {
            Log.e("TakePhotoOrLaunchAction", "camera action failed", e)
        }
    }
}
