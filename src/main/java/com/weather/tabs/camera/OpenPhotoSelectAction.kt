/*
 * Opens the photo selection screen for a result under request code 700, passing the activity's
 * entry mode, selector number and content type as extras.
 */
package com.weather.tabs.camera
import com.jalvalia.tabs.ui.PhotoSelectActivity
import com.jalvalia.tabs.camera.ComicCameraActivity

import android.content.Intent

/**
 * 打开照片选择
 */
internal class OpenPhotoSelectAction(private val activity: ComicCameraActivity) : () -> Unit {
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
