package com.weather.ui.airquality
import com.jalvalia.smngsg.airquality.AirQualityActivity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.data.model.weather.WeatherResponse
import com.tj.weather.cool.R
import app.network.retrofit.RetrofitClient
import lib.util.AqiUtils
import app.location.util.ToastUtils

/**
 * Network failures return silently. The not-found toast shows for a non-200 code, null data or a
 * missing AQI value; data of another type shows nothing.
 */
suspend fun AirQualityActivity.queryAir(params: MutableMap<String, Any>, headers: MutableMap<String, Any>, cityName: String) {
    val response = try {
        val apiService = RetrofitClient(2).createService()
        apiService.queryAirQuality(headers, params)
    } catch (th: Exception) {
        return
    }
    try {
        if (response.code == 200 && response.data != null) {
            if (response.data is WeatherResponse) {
                // The AQI value is parsed before the panel and city name are set, so a null or
                // non-numeric value, caught below, leaves them as they were.
                val textAir: String = response.data.mojiData?.aqi?.value!!
                val infoAir = AqiUtils.getAqiLevel(textAir.toInt(), 1)
                findViewById<LinearLayout>(R.id.xafova).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ocidlcg).text = cityName
                setCityName(infoAir, AqiUtils.getAqiColor(textAir.toInt()))
                findViewById<TextView>(R.id.pipygko).text = response.data.mojiData?.aqi?.rank
                findViewById<TextView>(R.id.wccmyr).text = textAir
            }
        } else {
            ToastUtils.show("未查询到该城市空气质量数据")
        }
    } catch (e: Exception) {
        // Missing or malformed AQI data leaves the views as they are
        ToastUtils.show("未查询到该城市空气质量数据")
    }
}
