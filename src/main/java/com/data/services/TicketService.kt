/*
 * Both requests switch to the injected dispatcher and hand back ApiService's ApiResult untouched,
 * so the caller sees Success or Error directly. The token and body pass through unchanged.
 */
package com.data.services

import app.api.service.ApiService
import app.di.modules.MapperModule
import com.common.model.ApiResult
import com.tools.tabs.data.bean.BusinessLicenseResponse
import com.tools.tabs.data.bean.RedWineResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Wine and business-licence recognition of an uploaded image; LicenseViewModel reads the ApiResult whole, so the mapper is not used. */
class TicketService(
    private val apiService: ApiService,
    private val dispatcher: CoroutineDispatcher,
    @Suppress("UNUSED_PARAMETER") mapper: MapperModule.ResultMapper
) {
    /**
     * The body map goes to the request as given; nothing here adds or checks keys.
     */
    suspend fun getRedWine(token: String, body: HashMap<String, String>): ApiResult<RedWineResponse> =
        withContext(dispatcher) { apiService.redWine(token, body) }

    suspend fun getBusinessLicense(token: String, body: HashMap<String, String>): ApiResult<BusinessLicenseResponse> =
        withContext(dispatcher) { apiService.businessLicense(token, body) }
}
