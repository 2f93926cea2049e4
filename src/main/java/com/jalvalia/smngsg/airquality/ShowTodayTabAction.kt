/*
 * Callback that hands control to the fragment's showTodayTab.
 */
package com.jalvalia.smngsg.airquality

class ShowTodayTabAction(
    private val weatherFragment: WeatherFragment,
) : () -> Unit {

    override fun invoke() {
        weatherFragment.showTodayTab()
    }
}
