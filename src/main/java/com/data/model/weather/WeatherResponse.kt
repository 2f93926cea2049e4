/*
 * Nullable model of a weather answer: every field defaults to null, so missing parts stay null.
 * MojiData carries the current Condition, a day-by-day forecast, AQI now and ahead, and life-index
 * lists keyed by string. HfData nests a second list of DayWeather. Values are kept as strings, so
 * readers such as WeatherFragment parse them with toIntOrNull.
 */
package com.data.model.weather

import java.io.Serializable

class WeatherResponse(
    val weatherProvider: String? = null,
    val mojiData: MojiData? = null,
    val hfData: HfData? = null
)

class MojiData(
    val forecast: List<DayWeather>? = null,
    val condition: Condition? = null,
    val aqi: AqiInfo? = null,
    val aqiForecast: List<AqiForecast>? = null,
    val liveIndex: Map<String, List<CityData>>? = null
)

class Condition(
    val condition: String? = null,
    val conditionId: String? = null,
    val temp: String? = null,
    val windLevel: String? = null,
    val windDir: String? = null,
    val humidity: String? = null,
    val uvi: String? = null,
    val sunRise: String? = null,
    val sunSet: String? = null,
    val updatetime: String? = null
)

/**
 * DayWeather is Serializable because day lists travel in intent extras to DayListActivity;
 * isSelected is its one mutable field.
 */
class DayWeather(
    val predictDate: String? = null,
    val conditionDay: String? = null,
    val conditionIdDay: String? = null,
    val conditionNight: String? = null,
    val tempDay: String? = null,
    val tempNight: String? = null,
    val windDirDay: String? = null,
    val windLevelDay: String? = null,
    val humidity: String? = null,
    val sunrise: String? = null,
    val sunset: String? = null,
    val moonphase: String? = null,
    var isSelected: Boolean = false
) : Serializable

class AqiInfo(
    val value: String? = null,
    val rank: String? = null,
    val pm25C: String? = null,
    val pm10C: String? = null,
    val so2C: String? = null,
    val no2C: String? = null,
    val o3C: String? = null,
    val coC: String? = null
)

class AqiForecast(val date: String? = null, val value: Int = 0)

/** One life-index entry; code tells the kind (21 is the UV index). */
class CityData(
    val code: Int = 0,
    val name: String? = null,
    val status: String? = null,
    val desc: String? = null
)

class HfData(val forecastsDaily: ForecastsDaily? = null)

class ForecastsDaily(val dailyForecasts: List<DayWeather>? = null)
