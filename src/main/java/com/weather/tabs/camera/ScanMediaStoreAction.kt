/*
 * Calls the scan launcher with fixed arguments and gives it a photo selection action as its
 * callback.
 */
package com.weather.tabs.camera
import com.jalvalia.tabs.camera.ComicCameraActivity

import app.camera.util.CameraScanLauncher

/**
 * 调用CameraScanLauncher，回调中打开照片选择
 */
internal class ScanMediaStoreAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        CameraScanLauncher.launch(activity, "camera_pic", false, 1, StartPhotoSelectAction(activity))
    }
}
