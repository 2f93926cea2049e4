/*
 * A callable that opens WeatherActivity for the fragment's city, so several views can share one
 * tap behaviour by invoking it.
 */
package com.jalvalia.smngsg.airquality

import android.content.Intent

class OpenCityAction(
    private val weatherFragment: WeatherFragment,
) : () -> Unit {

    override fun invoke() {
        // requireActivity() throws if the fragment is detached, so invoke only while it is
        // attached.
        val intent = Intent(weatherFragment.requireActivity(), WeatherActivity::class.java)
        // WeatherActivity reads the city under this exact "city" extra key.
        intent.putExtra("city", weatherFragment.getCityInfo())
        weatherFragment.startActivity(intent)
    }
}
