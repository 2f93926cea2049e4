package com.viewmodel.air

import androidx.lifecycle.MutableLiveData
import com.base.ui.viewmodel.BaseViewModel
import com.data.model.weather.WeatherResponse
import com.data.services.ItemService

class AirQualityViewModel(private val itemService: ItemService) : BaseViewModel() {
    private val result = MutableLiveData<Any?>()

    /** A WeatherResponse, or the Exception of a failed query. */
    fun getResultLiveData(): MutableLiveData<Any?> = result

    fun queryAirQuality(headers: Map<String, Any>, body: Map<String, Any>) = launchCall {
        result.value = itemService.airQuality(headers, body)
    }

    /** The AQI of a searched city, 0 when it cannot be had. */
    suspend fun queryCityAqi(headers: Map<String, Any>, body: Map<String, Any>): Int {
        val answer = itemService.airQuality(headers, body)
        return (answer as? WeatherResponse)?.mojiData?.aqi?.value?.toIntOrNull() ?: 0
    }
}
