/*
 * Starts the photo selection activity for request code 700 with the same three extras as
 * OpenPhotoSelectAction, and is used as the callback given by ScanMediaStoreAction.
 */
package com.weather.tabs.camera
import com.jalvalia.tabs.ui.PhotoSelectActivity
import com.jalvalia.tabs.camera.ComicCameraActivity

import android.content.Intent

/**
 * 启动照片选择Activity
 */
internal class StartPhotoSelectAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivityForResult(
            Intent(activity, PhotoSelectActivity::class.java)
                .putExtra("isagin", activity.getEntryMode())
                .putExtra("isSelectorqNumber", activity.getSelectorNumber())
                .putExtra("contentType", activity.getContentType()),
            700
        )
    }
}
