/*
 * Maps the two choice buttons to actions. Both buttons tell any Callback first. If an
 * AddressSelectCallback is also set, the left button lists CityNameMapper's cities and makes the
 * tapped one current, and the right button opens the system location settings.
 */
package com.weather.app.ui.city.dialog

import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import app.location.util.CityManager
import app.location.util.CityNameMapper
import app.ui.dialog.ChoiceDialogFragment
import com.weather.home.AddressSelectCallback

/** Locating is off: pick a city by hand, or open the system's location switch. */
class AddressPickerDialog : ChoiceDialogFragment("定位未开启", "您可以手动选择城市，或开启系统定位开关", "手动选择", "去开启") {
    interface Callback {
        fun onManualSelect()
        fun onOpenSettings()
    }

    private var callback: Callback? = null
    /**
     * While this is null, both buttons only notify callback; neither the city list nor the
     * settings screen opens.
     */
    private var addressCallback: AddressSelectCallback? = null

    fun setListener(callback: Callback) {
        this.callback = callback
    }

    /** The picker itself lists the shipped cities; the one picked is stored as the selected city. */
    fun setCallback(callback: AddressSelectCallback) {
        this.addressCallback = callback
    }

    override fun onLeft() {
        callback?.onManualSelect()
        addressCallback?.let { pickCity(it) }
    }

    override fun onRight() {
        callback?.onOpenSettings()
        if (addressCallback != null) startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    private fun pickCity(addressCallback: AddressSelectCallback) {
        val cities = CityNameMapper.all()
        // A city with no district shows its city name, and one with neither shows an empty row.
        val names = cities.map { it.district ?: it.city ?: "" }
        AlertDialog.Builder(requireActivity()).setTitle("手动选择").setItems(names.toTypedArray()) { _, which ->
            CityManager.addCity(cities[which])
            CityManager.setCurrent(cities[which])
            addressCallback.onCompleted(names[which], addressCallback.isFromLocation())
        }.show()
    }
}
