/*
 * Reports whether the device has a usable active network, and wraps suspend API calls so
 * exceptions come back as ApiResult.Error. isConnected only delegates to isNetworkAvailable, which
 * uses the capability API on Android M and later and the older NetworkInfo type check before that.
 */
package app.location.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.app.core.AppContextHolder
import com.common.model.ApiResult
import kotlinx.coroutines.CancellationException

object NetworkUtils {

fun isConnected(): Boolean = isNetworkAvailable()

/**
 * Returns false when the service is missing, nothing is active, or the transport is not one of
 * those listed.
 */
fun isNetworkAvailable(): Boolean {
    val context = AppContextHolder.getContext()
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return networkCapabilities != null &&
                (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
    } else {
        // 获取当前正在使用的网络，可能是无线网络、蜂窝数据网络等等
        val networkInfo = connectivityManager.activeNetworkInfo
        // 判断是否为WiFi或移动网络
        return networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI||networkInfo.type == ConnectivityManager.TYPE_MOBILE)
    }
}

//把安全逻辑提取为独立函数,自动捕获异常,并包装成ApiResult.Error
suspend inline fun <T> safeApiCall(call: suspend () -> ApiResult<T>): ApiResult<T> {
    // Only Exception is caught, so Errors still propagate. A coroutine CancellationException is
    // rethrown, so a cancelled caller stops.
    return try {
        call()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception becomes a value, so callers branch on the result instead of writing
        // their own try/catch.
        ApiResult.Error(e)
    }
}
}
