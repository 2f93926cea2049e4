package com.weather.app.ui.city.dialog

import app.ui.dialog.ChoiceDialogFragment

/** Locating is off: pick a city by hand, or open the system's location switch. */
class AddressPickerDialog : ChoiceDialogFragment("定位未开启", "您可以手动选择城市，或开启系统定位开关", "手动选择", "去开启") {
    interface Callback {
        fun onManualSelect()
        fun onOpenSettings()
    }

    private var callback: Callback? = null

    fun setListener(callback: Callback) {
        this.callback = callback
    }

    override fun onLeft() {
        callback?.onManualSelect()
    }

    override fun onRight() {
        callback?.onOpenSettings()
    }
}
