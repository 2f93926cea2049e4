package com.jalvalia.smngsg.airquality

import android.content.Intent

import kotlin.jvm.internal.Lambda

class OpenCityAction11(
    private val weatherFragment: WeatherFragment,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val intent = Intent(weatherFragment.requireActivity(), WeatherActivity::class.java)
        // The receiving activity must read the city under this exact "city" extra key.
        intent.putExtra("city", weatherFragment.getCityInfo())
        weatherFragment.startActivity(intent)
    }
}
