/*
 * Handles acceptance of the confirm dialog according to the mode it was built with: mode 4
 * finishes the activity, and any other mode enables the camera, then either shows a toast or
 * updates the selection and layout.
 */
package com.weather.tabs.camera
import com.jalvalia.tabs.camera.ComicCameraActivity

import android.widget.LinearLayout
import android.widget.RadioButton
import android.view.View

import com.tj.weather.cool.R

import app.weather.dialog.ConfirmDialog
import app.location.util.ToastUtils

/**
 * 模式选择监听器
 */
internal class ModeSelectListener(
    private val mode: Int,
    private val activity: ComicCameraActivity,
    private val selectIndex: Int
) : ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        if (mode == 4) {
            activity.finish()
        } else {
            activity.setCameraEnabled()
            // For example, mode 2 with content type 0 shows the multi-shot toast, and mode 1 shows
            // the single-shot toast.
            if (mode != 0 && activity.getContentType() != 1) {
                ToastUtils.show(if (mode == 1) "启用单张拍摄" else "启用多张拍摄")
            } else {
                // Reached when mode is 0 or content type is 1; modes 1 and 2 then do nothing more.
                if (mode == 0) {
                    activity.setSelectionIndex(selectIndex)
                    activity.setContentType(selectIndex)
                    activity.updateModeLayoutOf(selectIndex)
                } else if (mode == 3) {
                    activity.findViewById<RadioButton>(R.id.bttadsy).setSelected(true)
                    activity.findViewById<LinearLayout>(R.id.ugelt_spvyg).visibility = View.GONE
                }
            }
        }
    }
}
