/*
 * Switches to the injected dispatcher to post the filled FeedbackRequest and returns
 * ResultMapper.map's result untyped, leaving the type check to the caller.
 */
package com.data.services

import app.api.service.ApiService
import app.di.modules.MapperModule
import com.common.model.FeedbackRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Sends feedback; answers the server's text or the exception. */
class ReportService(
    private val apiService: ApiService,
    private val dispatcher: CoroutineDispatcher,
    private val mapper: MapperModule.ResultMapper
) {
    suspend fun feedback(request: FeedbackRequest): Any? =
        withContext(dispatcher) { mapper.map(apiService.feedback(request)) }
}
