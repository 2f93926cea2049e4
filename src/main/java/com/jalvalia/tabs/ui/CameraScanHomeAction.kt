/*
 * A no-argument function that, when invoked, starts CameraScanLauncher for the activity with
 * finish set, content type 1 and a CameraScanHomeCallback.
 */
package com.jalvalia.tabs.ui
import com.jalvalia.tabs.camera.ComicCameraActivity

import app.camera.util.CameraScanLauncher

class CameraScanHomeAction(private val activity: ComicCameraActivity) :
    () -> Unit {

    override fun invoke() {
        CameraScanLauncher.launch(
            activity,
            tag = "camera_scan_home2",
            finish = true,
            contentType = 1,
            callback = CameraScanHomeCallback(activity)
        )
    }
}
