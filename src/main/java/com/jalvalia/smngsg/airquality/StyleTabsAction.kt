package com.jalvalia.smngsg.airquality

import kotlin.jvm.internal.Lambda

class StyleTabsAction(
    private val weatherFragment: WeatherFragment,
) : Lambda<Unit>(0), () -> Unit {

    /**
     * Only forwards; all tab styling rules live in the fragment's styleTabs.
     */
    override fun invoke() {
        weatherFragment.styleTabs()
    }
}
