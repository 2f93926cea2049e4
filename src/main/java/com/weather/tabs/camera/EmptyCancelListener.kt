/*
 * Implements the dialog cancel callback as a no-op, so cancelling changes nothing.
 */
package com.weather.tabs.camera

import app.weather.dialog.ConfirmDialog

/**
 * 取消监听器空实现
 */
internal class EmptyCancelListener(private val requestCode: Int) : ConfirmDialog.CancelListener {
    override fun onCancel() {}
}
