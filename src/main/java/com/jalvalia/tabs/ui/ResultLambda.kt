/*
 * Handles the confirm action according to contentType. Types 0 and 1 return the photo list to the
 * caller and finish the activity. Type 2 shows a progress dialog and starts batch OCR once
 * permission is requested. Any other value does nothing.
 */
package com.jalvalia.tabs.ui

import app.scan.ocr.core.api.request.helper.PermissionController
import com.obmeren.tabs.ui.dialog.DialogConfig
import kotlin.jvm.internal.Ref

class ResultLambda(private val activity: PhotoPreviewActivity2) : () -> Unit {

    override fun invoke() {
        when (activity.contentType) {
            0, 1 -> {

                val intent = android.content.Intent()
                // Edited photos take precedence over the originals when present.
                if (activity.editedPhotos != null) {
                    intent.putExtra("photos", activity.editedPhotos)
                } else {
                    intent.putExtra("photos", activity.photos)
                }
                // Result code 1009 signals edit mode and 999 a plain preview.
                if (activity.isEdit) {
                    activity.setResult(
                        1009,
                        intent
                    )
                } else {
                    activity.setResult(999, intent)
                }
                activity.finish()
            }

            2 -> {

                if (activity.photoDialog == null) {
                    // The dialog is created once and reused on later runs.
                    activity.photoDialog = DialogConfig(activity)
                }
                activity.photoDialog!!.show(activity.supportFragmentManager)

                //shared counter of finished recognitions
                val index = Ref.IntRef()
                // Each run starts a fresh counter at 0, so progress restarts from zero.
                activity.progress = index.element
                PermissionController.request(activity, OcrBatchCallback(activity, index), 2)
            }
        }
    }


}
