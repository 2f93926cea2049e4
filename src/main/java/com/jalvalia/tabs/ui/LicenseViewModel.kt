/*
 * Fetches business-license and red-wine data from the camera repository and publishes each
 * successful result to its own LiveData. Repository calls run on the injected dispatcher, and each
 * value is set only after that call returns.
 */
package com.jalvalia.tabs.ui

import androidx.lifecycle.MutableLiveData

import com.common.model.ApiResult
import com.tools.tabs.data.bean.BusinessLicenseResponse
import com.tools.tabs.data.bean.RedWineResponse
import com.base.ui.viewmodel.BaseViewModel

import java.util.HashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import data.camera.remote.repository.CameraRepository

class LicenseViewModel(
    private val cameraRepository: CameraRepository,
    private val dispatcher: CoroutineDispatcher
) : BaseViewModel() {

    val redWineData = MutableLiveData<RedWineResponse>()
    val businessLicenseData = MutableLiveData<BusinessLicenseResponse>()

    fun businessLicense(access_token: String, body: HashMap<String, String>) = launchCall {
        val wineLicense = withContext(dispatcher) { cameraRepository.getBusinessLicense(access_token , body) }
        // Non-Success results are ignored, so observers keep the previous value.
        if (wineLicense is ApiResult.Success) {
            // A Success carrying null data throws here rather than posting null.
            val data =  wineLicense.data!!
            businessLicenseData.value = data
        }
    }

    /**
     * Same flow as businessLicense, feeding redWineData instead.
     */
    fun fetchRedWine(access_token: String, body: HashMap<String, String>) = launchCall {
        val wineLicense = withContext(dispatcher) { cameraRepository.getRedWine(access_token, body) }
        if (wineLicense is ApiResult.Success) {
            val data =  wineLicense.data!!
            redWineData.value = data
        }
    }
}
