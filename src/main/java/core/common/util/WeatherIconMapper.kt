/*
 * Maps weather condition ids to icon drawables and moon phase names to Chinese text.
 */
package core.common.util

import com.tj.weather.cool.R
import lib.util.AqiUtils

object WeatherIconMapper {
    /** The icon of a condition id: sun, cloud, overcast, rain, snow or fog. */
    fun icon(conditionId: Int): Int = when (conditionId) {
        0, 30 -> R.drawable.weather_sunny
        1, 31 -> R.drawable.weather_cloudy
        2 -> R.drawable.weather_overcast
        in 3..12, 19, 33, in 46..49 -> R.drawable.weather_rain
        in 13..17, 24, 34, in 50..55 -> R.drawable.weather_snow
        else -> R.drawable.weather_fog
    }

    private val phases = mapOf(
        "NewMoon" to "新月", "WaxingCrescent" to "蛾眉月", "FirstQuarter" to "上弦月", "WaxingGibbous" to "盈凸月",
        "FullMoon" to "满月", "WaningGibbous" to "亏凸月", "LastQuarter" to "下弦月", "WaningCrescent" to "残月"
    )

    /** The Chinese name of a moon phase; an unknown one is shown as it is. */
    fun moonPhase(phase: String): String = phases[phase] ?: phase

    /**
     * Delegates to AqiUtils, so the levels follow its bands.
     */
    fun aqiLevel(aqi: Int): String = AqiUtils.getAqiLevel(aqi)
}
