/*
 * Wraps the air-quality screen's search so it can be passed as a plain function. Each call reads
 * the text field at that moment and searches for what it holds.
 */
package com.weather.ui.airquality
import com.jalvalia.smngsg.airquality.AirQualityActivity

import android.widget.EditText
import com.tj.weather.cool.R

class CityNameAction(private val activity: AirQualityActivity) : () -> Unit {
    fun searchTypedCity() {
        // The text is trimmed first, so a field of only spaces searches an empty string.
        activity.searchCity(activity.findViewById<EditText>(
            R.id.nkgynwc).text.toString().trim())
    }

    override fun invoke() {
        this.searchTypedCity()
    }
}
