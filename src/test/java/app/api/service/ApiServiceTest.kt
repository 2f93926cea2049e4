package app.api.service

import android.util.Base64
import app.core.config.model.ConfigDefinition
import app.data.service.CacheDefinition
import app.data.service.FeedbackDefinition
import app.data.service.SettingsDefinition
import app.data.service.WeatherDefinition
import app.network.retrofit.RetrofitClient
import com.common.model.ApiResult
import com.common.model.FeedbackRequest
import com.data.model.weather.WeatherResponse
import com.data.services.ForecastService
import com.data.services.ItemService
import com.data.services.ReportService
import com.data.services.TicketService
import com.forecast.viewmodel.ForecastContract
import com.jalvalia.tabs.ui.LicenseViewModel
import com.presentation.viewmodel.FeedbackViewModel
import com.viewmodel.air.AirQualityViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {
    /**
     * Runs with each test instance. start returns the one lazily made server, so all tests share
     * it and its recorded feedback.
     */
    private val server = StandInServer.start()
    private val koin get() = GlobalContext.get().koin
    private val api get() = koin.get<ApiService>()
    private val place = mapOf<String, Any>("province" to "北京市", "city" to "北京市", "area" to "朝阳区")
    private val headers = mapOf<String, Any>("Content-Type" to "application/x-www-form-urlencoded")

    /**
     * Images come from the same stubs folder the server serves. NO_WRAP keeps the Base64 text on
     * one line.
     */
    private fun image(name: String) = hashMapOf("image" to Base64.encodeToString(File("stubs/data/$name").readBytes(), Base64.NO_WRAP))

    /**
     * Fetches a new token on every call through a separate client. The !! fails the test when no
     * token comes back.
     */
    private fun token() = runBlocking { RetrofitClient(1).createService().fetchToken(1).access_token!! }

    /**
     * Runs before each test, so single() below sees only this test's feedback.
     */
    @Before
    fun clear() = server.feedback.clear()

    @Test
    fun everyDefinitionAndViewModelResolves() {
        // koin.get throws for any class without a definition, which fails the test.
        listOf(
            ApiService::class, WeatherDefinition::class, CacheDefinition::class, FeedbackDefinition::class,
            SettingsDefinition::class, ConfigDefinition::class, ForecastService::class, ReportService::class,
            ItemService::class, TicketService::class, LicenseViewModel::class, ForecastContract::class,
            FeedbackViewModel::class, AirQualityViewModel::class
        ).forEach { koin.get<Any>(it, null, null) }
        // Getting the same instance twice means ApiService is registered as a single.
        assertTrue(koin.get<ApiService>() === koin.get<ApiService>())
    }

    @Test
    fun feedbackIsStoredByTheServer() {
        val request = FeedbackRequest().apply {
            setContent("定位不准")
            setContactInformation("13800000000")
            setFeedbackType(2)
        }
        val result = runBlocking { api.feedback(request) }
        assertTrue(result is ApiResult.Success)
        // Checks the JSON field names the server received as well as their values.
        assertEquals("定位不准", server.feedback.single()["content"].asString)
        assertEquals(2, server.feedback.single()["feedbackType"].asInt)
    }

    @Test
    fun weatherOfAKnownPlaceSucceedsAndAnUnknownOneToastsTheMessage() {
        val known = runBlocking { api.getWeatherInfo(headers, place) }
        // 16 is the number of forecast days in the stub reply for this place.
        assertEquals(16, (known as ApiResult.Success).data.mojiData!!.forecast!!.size)

        val unknown = runBlocking { api.getWeatherInfo(headers, place + ("area" to "无此区")) }
        assertTrue(unknown is ApiResult.Error)
        // The unknown area comes back as Error, and the server's message is shown as a toast.
        assertTrue(ShadowToast.showedToast("未找到该地区天气"))
    }

    @Test
    fun recognitionLooksTheImageUpInTheCatalogue() {
        val token = token()
        val wine = runBlocking { api.redWine(token, image("wine.png")) } as ApiResult.Success
        // The catalogue marks a known wine with hasdetail 1. An image with no wine leaves result
        // null.
        assertEquals(1, wine.data.result!!.hasdetail)
        val noWine = runBlocking { api.redWine(token, image("page.png")) } as ApiResult.Success
        assertNull(noWine.data.result)

        val license = runBlocking { api.businessLicense(token, image("license.png")) } as ApiResult.Success
        assertEquals("酷天气科技有限公司", license.data.words_result!!["单位名称"]!!.words)
    }

    @Test
    fun viewModelsReachTheServer() {
        val forecast = koin.get<ForecastContract>()
        forecast.requestWeather(headers, place)
        // View models deliver their results on the main looper, so await idles it until a value
        // arrives.
        assertTrue(StandInServer.await(forecast.weatherLiveData()) is WeatherResponse)

        val air = koin.get<AirQualityViewModel>()
        air.queryAirQuality(headers, place)
        assertTrue(StandInServer.await(air.getResultLiveData()) is WeatherResponse)

        val feedback = koin.get<FeedbackViewModel>()
        feedback.submit(FeedbackRequest().apply { setContent("好用") })
        assertEquals("提交成功", StandInServer.await(feedback.feedbackResult()))

        val license = koin.get<LicenseViewModel>()
        license.fetchRedWine(token(), image("wine.png"))
        assertEquals("法国", StandInServer.await(license.redWineData).result!!.countryCn)
    }
}
