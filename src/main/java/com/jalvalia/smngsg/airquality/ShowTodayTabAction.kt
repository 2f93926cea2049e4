package com.jalvalia.smngsg.airquality

import kotlin.jvm.internal.Lambda

class ShowTodayTabAction(
    private val weatherFragment: WeatherFragment,
) : Lambda<Unit>(0), () -> Unit {

    /**
     * Only forwards to the fragment; this action holds no state besides that reference.
     */
    override fun invoke() {
        weatherFragment.showTodayTab()
    }
}
