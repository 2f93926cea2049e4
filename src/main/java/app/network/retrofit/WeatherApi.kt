/*
 * Retrofit description of every endpoint the app calls, all as suspend functions. Weather and air
 * are form posts, feedback sends a JSON body, and the token is fetched by type. The three
 * recognition posts carry the token as the access_token query parameter.
 */
package app.network.retrofit

import com.common.model.BaseResponse
import com.common.model.FeedbackRequest
import com.data.model.weather.WeatherResponse
import com.tools.tabs.data.bean.BusinessLicenseResponse
import com.tools.tabs.data.bean.RedWineResponse
import com.tools.tabs.data.bean.TokenResponse
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface WeatherApi {
    @FormUrlEncoded
    @POST("weather")
    suspend fun queryWeather(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): BaseResponse<WeatherResponse>

    @FormUrlEncoded
    @POST("air")
    suspend fun queryAirQuality(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): BaseResponse<WeatherResponse>

    /**
     * Without a form annotation, the FeedbackRequest is serialised to JSON by the Gson converter.
     */
    @POST("feedback")
    suspend fun submitFeedback(@Body bean: FeedbackRequest): BaseResponse<String>

    @GET("oauth/token")
    suspend fun fetchToken(@Query("type") type: Int): TokenResponse

    /**
     * The raw body comes back unparsed and must be read or closed; OcrRecognizer reads it with
     * string(), which closes it.
     */
    @FormUrlEncoded
    @POST("recognition/ocr")
    suspend fun recognizeWords(@Query("access_token") token: String, @FieldMap body: Map<String, String>): okhttp3.ResponseBody

    @FormUrlEncoded
    @POST("recognition/redwine")
    suspend fun fetchRedWine(@Query("access_token") token: String, @FieldMap body: Map<String, String>): RedWineResponse

    @FormUrlEncoded
    @POST("recognition/business_license")
    suspend fun fetchBusinessLicense(@Query("access_token") token: String, @FieldMap body: Map<String, String>): BusinessLicenseResponse
}
