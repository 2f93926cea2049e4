package com.jalvalia.smngsg.airquality

import android.content.Intent

import kotlin.jvm.internal.Lambda

class OpenCityAction5(
    private val weatherFragment: WeatherFragment,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // requireActivity() throws when detached; the city travels under the "city" extra key.
        val intent = Intent(weatherFragment.requireActivity(), WeatherActivity::class.java)
        intent.putExtra("city", weatherFragment.getCityInfo())
        weatherFragment.startActivity(intent)
    }
}
