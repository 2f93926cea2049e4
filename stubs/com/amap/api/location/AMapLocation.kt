// Stand-in for the AMap location SDK (a device location service that cannot be had here).
package com.amap.api.location

/** One location result: errorCode 0 is a fix, anything else a failure with errorInfo. */
class AMapLocation(
    val errorCode: Int,
    val errorInfo: String,
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val adCode: String = ""
)

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}

class AMapLocationClientOption {
    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    var locationMode: AMapLocationMode = AMapLocationMode.Hight_Accuracy
    var isOnceLocation: Boolean = false
    var isOnceLocationLatest: Boolean = false
    var isNeedAddress: Boolean = true
    var httpTimeOut: Long = 30000
}
