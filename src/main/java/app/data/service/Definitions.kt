package app.data.service

import app.location.util.ToastHelper
import app.network.retrofit.RetrofitClient
import com.data.model.weather.MojiData
import com.google.gson.Gson

/** Where weather is asked for. */
class WeatherDefinition {
    val baseUrl: String get() = RetrofitClient.baseUrl(2)
}

/** The weather cached for the home-screen widgets. */
class CacheDefinition {
    fun widgetWeather(second: Boolean): MojiData? {
        val json = ToastHelper.getString(if (second) "secondMojiData" else "mojiData")
        return if (json.isEmpty()) null else Gson().fromJson(json, MojiData::class.java)
    }
}

/** Where feedback is sent. */
class FeedbackDefinition {
    val baseUrl: String get() = RetrofitClient.baseUrl(2)
}

/** The widget style last asked for. */
class SettingsDefinition {
    val widgetStyle: Int get() = ToastHelper.getInt("widgetStyle")
}
