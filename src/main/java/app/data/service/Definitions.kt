/*
 * Registration markers for services, plus the read side of the widget weather cache, which holds
 * MojiData as Gson JSON under one of two keys.
 */
package app.data.service

import app.location.util.PrefsUtils
import com.data.model.weather.MojiData
import com.google.gson.Gson

/** The weather service's registration in the cache module. */
class WeatherDefinition

/** The weather cached for the home-screen widgets. */
class CacheDefinition {
    fun widgetWeather(second: Boolean): MojiData? {
        val json = PrefsUtils.getString(if (second) "secondMojiData" else "mojiData")
        // A missing key reads back as the getter's default, so no cached weather gives null
        // instead of a parse.
        return if (json.isEmpty()) null else Gson().fromJson(json, MojiData::class.java)
    }
}

/** The feedback service's registration in the cache module. */
class FeedbackDefinition

/** The settings service's registration in the cache module. */
class SettingsDefinition
