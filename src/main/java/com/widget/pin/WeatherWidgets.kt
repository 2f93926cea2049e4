/*
 * Drives the two home-screen weather widgets. Each update fetches the cache from Koin, builds one
 * RemoteViews through the subclass's views and applies it to every placed id. A stored flag per
 * widget kind is true while any such widget is placed and false once the last one is removed.
 * summary turns one cached forecast into a line of text.
 */
package com.widget.pin

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import app.data.service.CacheDefinition
import app.location.util.PrefsUtils
import com.data.model.weather.MojiData
import com.tj.weather.cool.R
import org.koin.core.context.GlobalContext

/**
 * A home-screen widget showing the weather cached for it; placing one sets its flag, so the
 * settings screen shows it as in use.
 */
abstract class WeatherWidget(private val flag: String) : AppWidgetProvider() {
    abstract fun views(context: Context, cache: CacheDefinition): RemoteViews

    override fun onEnabled(context: Context) {
        PrefsUtils.put(flag, true)
    }

    override fun onDisabled(context: Context) {
        PrefsUtils.put(flag, false)
    }

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        // Set here as well, so the flag is true after any update and not only after onEnabled.
        PrefsUtils.put(flag, true)
        // Providers are created by the system, not by Koin, so the cache is looked up from the
        // global Koin context, which must already be started.
        val cache = GlobalContext.get().koin.get<CacheDefinition>()
        manager.updateAppWidget(ids, views(context, cache))
    }

    protected fun summary(data: MojiData?): String {
        // Index 1 is taken as today because the forecast list starts with yesterday. Null data or
        // fewer than two days gives 暂无天气. Condition 晴 with night 10 and day 20 gives "晴 10~20°".
        val today = data?.forecast?.getOrNull(1) ?: return "暂无天气"
        return "${today.conditionDay ?: ""} ${today.tempNight ?: ""}~${today.tempDay ?: ""}°"
    }
}

class ClockWeatherWidget : WeatherWidget("isAddWidget_one") {
    override fun views(context: Context, cache: CacheDefinition) =
        RemoteViews(context.packageName, R.layout.widget_clock).apply {
            setTextViewText(R.id.widget_weather, summary(cache.widgetWeather(false)))
        }
}

class DoubleCityWidget : WeatherWidget("isAddWidget_two") {
    override fun views(context: Context, cache: CacheDefinition) =
        RemoteViews(context.packageName, R.layout.widget_double).apply {
            setTextViewText(R.id.widget_weather, summary(cache.widgetWeather(false)))
            setTextViewText(R.id.widget_weather_second, summary(cache.widgetWeather(true)))
        }
}
