/*
 * Callback that hands control to the fragment's styleTabs.
 */
package com.jalvalia.smngsg.airquality

class StyleTabsAction(
    private val weatherFragment: WeatherFragment,
) : () -> Unit {

    override fun invoke() {
        weatherFragment.styleTabs()
    }
}
