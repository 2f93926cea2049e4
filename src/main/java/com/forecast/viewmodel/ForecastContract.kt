/*
 * Every request goes through load, which launches on BaseViewModel's main-thread scope and writes
 * the service's answer straight into one channel's value. The public names are aliases.
 * loadSavedCityResult, weatherData, postWeather and loadLocatedCity all use the first channel.
 * loadSecondResult, secondWeatherData, weatherLiveData, requestWeather and loadSavedCity all use
 * the second.
 */
package com.forecast.viewmodel

import androidx.lifecycle.MutableLiveData
import com.base.ui.viewmodel.BaseViewModel
import com.data.services.ForecastService

/**
 * Weather requests on two channels: the first city (the located or current one) and the second
 * city. Each channel carries a WeatherResponse, or the Exception of a failed request.
 */
class ForecastContract(private val forecastService: ForecastService) : BaseViewModel() {
    private val first = MutableLiveData<Any?>()
    private val second = MutableLiveData<Any?>()

    val loadSavedCityResult: MutableLiveData<Any?> get() = first
    val loadSecondResult: MutableLiveData<Any?> get() = second

    fun weatherData(): MutableLiveData<Any?> = first

    fun secondWeatherData(): MutableLiveData<Any?> = second

    fun weatherLiveData(): MutableLiveData<Any?> = second

    fun postWeather(headers: Map<String, Any>, params: Map<String, Any>) = load(first, headers, params)

    fun loadLocatedCity(headers: Map<String, Any>, params: Map<String, Any>) = load(first, headers, params)

    fun requestWeather(headers: Map<String, Any>, params: Map<String, Any>) = load(second, headers, params)

    fun loadSavedCity(headers: Map<String, Any>, params: Map<String, Any>) = load(second, headers, params)

    /**
     * If the call throws, launchCall drops the exception and the channel keeps its previous value.
     */
    private fun load(channel: MutableLiveData<Any?>, headers: Map<String, Any>, params: Map<String, Any>) = launchCall {
        channel.value = forecastService.weather(headers, params)
    }
}
