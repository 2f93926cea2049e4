package com.jalvalia.smngsg.airquality

import android.content.Intent

import kotlin.jvm.internal.Lambda

class OpenCityAction6(
    private val weatherFragment: WeatherFragment,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // Same launch as the other city actions; the target reads the "city" extra.
        val intent = Intent(weatherFragment.requireActivity(), WeatherActivity::class.java)
        intent.putExtra("city", weatherFragment.getCityInfo())
        weatherFragment.startActivity(intent)
    }
}
