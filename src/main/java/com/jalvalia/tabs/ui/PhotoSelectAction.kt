/*
 * Switches the activity into edit mode when invoked.
 */
package com.jalvalia.tabs.ui

/** 选择 */
class PhotoSelectAction(private val activity: PhotoPreviewActivity2) : () -> Unit {
    override fun invoke() {
        activity.applyEditMode(true)
    }
}
