/*
 * Tap callback that opens a day-list screen with the rainy days gathered elsewhere into shared Ref
 * holders.
 */
package com.jalvalia.smngsg.airquality

import com.data.model.weather.DayWeather

import kotlin.jvm.internal.Ref

class ShowRainListAction(
    private val sumRainDay: Ref.IntRef,
    private val weatherFragment: WeatherFragment,
    private val rainListOf: Ref.ObjectRef<List<DayWeather>>,
) : () -> Unit {

    override fun invoke() {
        // A zero count makes the tap do nothing, even if the list holds entries.
        if (sumRainDay.element != 0)
            DayListActivity.start(
                weatherFragment.requireActivity(),
                rainListOf.element,
                weatherFragment.getCityInfo()
            )
    }
}
