package com.jalvalia.smngsg.airquality

import android.content.Intent

import kotlin.jvm.internal.Lambda

class OpenCityAction1(
    private val weatherFragment: WeatherFragment,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // requireActivity() throws if the fragment is detached, so invoke only while it is
        // attached.
        val intent = Intent(weatherFragment.requireActivity(), WeatherActivity::class.java)
        intent.putExtra("city", weatherFragment.getCityInfo())
        weatherFragment.startActivity(intent)
    }
}
