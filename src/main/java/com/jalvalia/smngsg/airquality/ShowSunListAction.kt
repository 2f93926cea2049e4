/*
 * Tap callback that opens a day-list screen with the sunny days gathered elsewhere into shared Ref
 * holders.
 */
package com.jalvalia.smngsg.airquality

import com.data.model.weather.DayWeather

import kotlin.jvm.internal.Ref

class ShowSunListAction(
    private val sumDay: Ref.IntRef,
    private val weatherFragment: WeatherFragment,
    private val sunListOf: Ref.ObjectRef<List<DayWeather>>,
) : () -> Unit {

    override fun invoke() {
        // A zero count makes the tap do nothing, even if the list holds entries.
        if (sumDay.element != 0)
            DayListActivity.start(
                weatherFragment.requireActivity(),
                sunListOf.element,
                weatherFragment.getCityInfo()
            )
    }
}
