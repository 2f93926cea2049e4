/*
 * Tap callback that opens a daily forecast dialog for one forecast row, titled from the fragment's
 * names.
 */
package com.jalvalia.smngsg.airquality

import android.text.TextUtils

import com.ui.dialog.DailyForecastDialog

class ShowDetailDialogAction(
    private val weatherFragment: WeatherFragment,
    private val position: Int,
) : () -> Unit {

    override fun invoke() {
        // TextUtils.isEmpty treats null and "" alike, so an empty subtitle falls back to the city
        // title, then the city name.
        val title = if (!TextUtils.isEmpty(weatherFragment.getSubtitle())) {
            weatherFragment.getSubtitle()
        } else if (!TextUtils.isEmpty(weatherFragment.getCityTitle())) {
            weatherFragment.getCityTitle()
        } else {
            weatherFragment.getCityName()
        }

        // Each data argument may be null through the safe calls, including when position has no
        // item.
        DailyForecastDialog(
            weatherFragment.requireActivity(),
            title,
            weatherFragment.getForecastItems()?.get(position),
            weatherFragment.getHeader()?.forecastsDaily?.dailyForecasts,
            weatherFragment.getWeatherDetail()?.forecast
        ).show()
    }
}
