/*
 * Wraps calls to the Retrofit service created by RetrofitClient(2), building a fresh client on
 * every request, and turns each response into an ApiResult. Feedback, weather and air quality
 * checks treat only code 200 as success; wine and business license data are returned as Success
 * unchecked. feedback, getWeatherInfo and getAirQuality go through NetworkUtils.safeApiCall, while
 * the other public methods call the service directly.
 */
package app.api.service

import android.util.Log
import com.common.model.ApiResult
import com.common.model.FeedbackRequest
import com.data.model.weather.WeatherResponse
import com.tools.tabs.data.bean.BusinessLicenseResponse
import com.tools.tabs.data.bean.RedWineResponse
import java.io.IOException
import app.network.retrofit.RetrofitClient
import app.location.util.ToastUtils
import app.location.util.NetworkUtils

class ApiService {

    /**
     * Delegates to requestFeedback inside NetworkUtils.safeApiCall; callers reaching
     * requestFeedback directly skip that wrapper.
     */
    suspend fun feedback(bean: FeedbackRequest): ApiResult<String> {
        return NetworkUtils.safeApiCall { requestFeedback(bean) }
    }

    suspend fun requestFeedback(bean: FeedbackRequest): ApiResult<String> {
        val result = RetrofitClient(2).createService().submitFeedback(bean)
        // Any code other than 200 becomes an Error whose text joins the prefix and server message
        // with no separator, e.g. message "bad" gives "Failed to get feedbackbad".
        return if (result.code == 200) {
            ApiResult.Success(result.data)
        } else {
            val errorMessage = "Failed to get feedback" + result.message
            ApiResult.Error(IOException(errorMessage))
        }
    }

    suspend fun redWine(
        wine: String,
        pid: HashMap<String, String>
    ): ApiResult<RedWineResponse> {
        // The parsed body is wrapped as Success with no status check.
        val data = RetrofitClient(2).createService().fetchRedWine(wine, pid)
        return ApiResult.Success(data)
    }

    //region -------------请求天气开始-------------

    /**
     * 请求天气数据
     * @param headers Map<String, Any>
     * @return ApiResult<WeatherResponse>
     */
    suspend fun getWeather(
        headers: Map<String, Any>,
        params: Map<String, Any>
    ): ApiResult<WeatherResponse> {
        val result = RetrofitClient(2).createService().queryWeather(headers, params)
        // Logs the response code at error level for every response, successful or not.
        Log.e("天气数据", "获取数据" + result.code)
        return if (result.code == 200) {
            ApiResult.Success(result.data)
        } else {
            // The server message is toasted before the Error is returned, whether reached directly
            // or through getWeatherInfo.
            ToastUtils.showToast(result.message)
            val errorMessage = "Failed to get weather" + result.message
            ApiResult.Error(IOException(errorMessage))
        }
    }

    /**
     * 获取营业执照数据
     * @param wine String
     * @param pid HashMap<String, String>
     * @return ApiResult<BusinessLicenseResponse>
     */
    suspend fun businessLicense(
        wine: String,
        pid: HashMap<String, String>
    ): ApiResult<BusinessLicenseResponse> {
        val data = RetrofitClient(2).createService().fetchBusinessLicense(wine, pid)
        return ApiResult.Success(data)
    }

    /**
     * 获取天气信息
     * @return ApiResult<WeatherResponse>
     */
    suspend fun getWeatherInfo(
        headers: Map<String, Any>,
        map: Map<String, Any>
    ): ApiResult<WeatherResponse> {
        // Adds the safeApiCall wrapper around getWeather, which otherwise has none.
        return NetworkUtils.safeApiCall { getWeather(headers, map) }
    }

    /**
     * 获取空气质量
     */
    suspend fun getAirQuality(
        headers: Map<String, Any>,
        map: Map<String, Any>
    ): ApiResult<WeatherResponse> {
        return NetworkUtils.safeApiCall {
            // The request and the 200 check run inside the safeApiCall lambda.
            val result = RetrofitClient(2).createService().queryAirQuality(headers, map)
            if (result.code == 200) ApiResult.Success(result.data)
            else ApiResult.Error(IOException("Failed to get air quality" + result.message))
        }
    }

    //endregion -------------请求天气结束-------------
}
