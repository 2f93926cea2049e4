/*
 * Switches to the injected dispatcher for the air-quality call and returns ResultMapper.map's
 * result untyped, so callers must check its type themselves.
 */
package com.data.services

import app.api.service.ApiService
import app.di.modules.MapperModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Air quality for one place; answers the data or the exception. */
class ItemService(
    private val apiService: ApiService,
    private val dispatcher: CoroutineDispatcher,
    private val mapper: MapperModule.ResultMapper
) {
    suspend fun airQuality(headers: Map<String, Any>, params: Map<String, Any>): Any? =
        withContext(dispatcher) { mapper.map(apiService.getAirQuality(headers, params)) }
}
