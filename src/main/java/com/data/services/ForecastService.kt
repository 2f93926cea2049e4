/*
 * Switches to the injected dispatcher for the weather call and returns ResultMapper.map's result
 * untyped, which ForecastContract writes to its LiveData as is.
 */
package com.data.services

import app.api.service.ApiService
import app.di.modules.MapperModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Weather for one place; answers the data or the exception. */
class ForecastService(
    private val apiService: ApiService,
    private val dispatcher: CoroutineDispatcher,
    private val mapper: MapperModule.ResultMapper
) {
    suspend fun weather(headers: Map<String, Any>, params: Map<String, Any>): Any? =
        withContext(dispatcher) { mapper.map(apiService.getWeatherInfo(headers, params)) }
}
