/*
 * Runs the air-quality query through ItemService inside launchCall and posts whatever the service
 * returns, so observers must check the value's type before using it.
 */
package com.viewmodel.air

import androidx.lifecycle.MutableLiveData
import com.base.ui.viewmodel.BaseViewModel
import com.data.services.ItemService

class AirQualityViewModel(private val itemService: ItemService) : BaseViewModel() {
    private val result = MutableLiveData<Any?>()

    /** A WeatherResponse, or the Exception of a failed query. */
    fun getResultLiveData(): MutableLiveData<Any?> = result

    fun queryAirQuality(headers: Map<String, Any>, body: Map<String, Any>) = launchCall {
        result.value = itemService.airQuality(headers, body)
    }
}
