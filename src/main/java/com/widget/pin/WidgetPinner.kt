/*
 * Lets a screen ask the launcher to place one of the two weather widgets.
 */
package com.widget.pin

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Build

object WidgetPinner {
    /** Asks the launcher to place the widget of the style: 1 the clock weather, else two cities. */
    fun requestPin(activity: Activity, style: Int) {
        // requestPinAppWidget exists from API 26 on. Older systems get no request and the caller
        // gets no feedback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // Any style but 1 pins the two-city widget.
        val provider = if (style == 1) ClockWeatherWidget::class.java else DoubleCityWidget::class.java
        AppWidgetManager.getInstance(activity).requestPinAppWidget(ComponentName(activity, provider), null, null)
    }
}
