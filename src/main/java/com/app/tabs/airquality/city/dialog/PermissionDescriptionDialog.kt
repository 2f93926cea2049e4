/*
 * Maps the left button to the listener's onCancel and the right button to its onConfirm. Without a
 * listener, both buttons just close the dialog.
 */
package com.app.tabs.airquality.city.dialog

import app.ui.dialog.ChoiceDialogFragment

/** Why the air-quality screen needs the system location switch on. */
class PermissionDescriptionDialog : ChoiceDialogFragment("开启定位", "查询当地空气质量需要开启系统定位开关", "取消", "去开启") {
    interface OnActionListener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: OnActionListener? = null

    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }

    override fun onLeft() {
        listener?.onCancel()
    }

    override fun onRight() {
        listener?.onConfirm()
    }
}
