/*
 * Builds a new OkHttp client and Retrofit instance on every createService call, with Gson
 * decoding, a 10-second connect limit and a 20-second read limit.
 */
package app.network.retrofit

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the API service. The base URL is a setting (system property "api.base.url"), so the
 * app talks to whatever server this machine runs.
 */
class RetrofitClient(private val type: Int) {
    fun createService(): WeatherApi {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl(type))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WeatherApi::class.java)
    }

    companion object {
        /**
         * The type-specific property wins over the general one, so type 1 reads "api.base.url.1"
         * first. The default type is 2.
         */
        fun baseUrl(type: Int = 2): String =
            System.getProperty("api.base.url.$type") ?: System.getProperty("api.base.url") ?: "http://127.0.0.1:8080/"
    }
}
