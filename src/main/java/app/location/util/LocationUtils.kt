/*
 * Wraps a single-shot AMap location client as a lazily created singleton Observable, so observers
 * added through registerObserver are notified each time a location attempt finishes. The
 * constructor runs initLocation, which builds the client with high-accuracy, once-only,
 * address-returning options and attaches the listener; startLocation or restartLocation then asks
 * for a fix. The listener writes the outcome into the shared locationInfo, with state 1 on success
 * and 0 on failure, then stops the client. A main-looper Handler in the companion writes
 * message-driven outcomes into the same locationInfo. notifyObservers passes no argument, so
 * observers read locationInfo themselves.
 */
package app.location.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.core.AppContextHolder
import com.app.model.CellInfoResponse
import com.app.model.LocationInfo
import java.util.Observable
import java.util.Observer

class LocationUtils private constructor() : Observable() {
    /**
     * Shared result that is never reset: a failure only sets state to 0, so fields from an earlier
     * success stay in place.
     */
    val locationInfo = LocationInfo()
    lateinit var locationClient: AMapLocationClient
    lateinit var locationOption: AMapLocationClientOption

    /**
     * 定位监听
     */
    private val locationListener = AMapLocationListener { loc: AMapLocation? ->
        //定位完成的回调
        loc?.apply {
            // Error code 0 means the fix succeeded; any other code goes to the failure branch.
            if (errorCode == 0) {
                Log.e("LocationUtils", "province:${province}=city:${city}=district${district}")
                //解析定位结果
                if (TextUtils.isEmpty(adCode)) {
                    Log.e("LocationUtils", "失败$errorInfo")
                    locationInfo.state = 0
                    setChanged()
                    notifyObservers()
                } else {
                    // For these two city names only city, state and a fixed code are written, so
                    // province and district keep whatever an earlier fix left.
                    if (city.contains("香港")) {
                        locationInfo.city = city
                        locationInfo.state = 1
                        locationInfo.code = "810000"
                    } else if (city.contains("澳门")) {
                        locationInfo.city = city
                        locationInfo.state = 1
                        locationInfo.code = "820000"
                    } else {
                        locationInfo.province = province
                        locationInfo.city = city
                        locationInfo.district = district
                        locationInfo.state = 1
                        locationInfo.code = adCode
                    }
                    // setChanged must come before notifyObservers, or java.util.Observable skips
                    // the notification.
                    setChanged()
                    notifyObservers()
                }

            } else {
                //定位失败
                Log.e("LocationUtils", "location Error, ErrCode:$errorCode, errInfo:$errorInfo")
                locationInfo.state = 0
                setChanged()
                notifyObservers()
            }
        }

        // The client is stopped after every callback, success or failure, so a later startLocation
        // begins a fresh one-shot request.
        if (locationClient != null) {
            locationClient.stopLocation()
        }
    }

    init {
        initLocation()
    }

    fun startLocation() {
        locationClient.startLocation()
    }

    fun restartLocation() {
        if (locationClient != null) {
            locationClient.stopLocation()
            locationClient.startLocation()
        }
    }

    fun initLocation() {
        // Must run before any start call, because locationClient and locationOption are lateinit
        // and reading them earlier throws; the init block ensures this.
        locationClient = AMapLocationClient(AppContextHolder.getContext())
        locationClient.setLocationListener(locationListener)
        locationOption = AMapLocationClientOption()
        //设置定位模式为高精度模式
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //获取一次定位结果
        locationOption.isOnceLocation = true
        //获取最近精度最高的一次定位结果
        locationOption.isOnceLocationLatest = true
        //设置返回地址信息
        locationOption.isNeedAddress = true
        //设置网络请求超时时间
        locationOption.httpTimeOut = 10000
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption)
    }

    fun registerObserver(observer: Observer) {
        addObserver(observer)
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creation yields one instance, and so one client, even if several
         * threads reach it first at the same time.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocationUtils()
        }

        /**
         * Runs on the main thread: what 1 records a failure, what 2 records a city found from a
         * cell lookup, and any other what is ignored but still reported as handled by returning
         * true.
         */
        private val handle = Handler(Looper.getMainLooper(), Handler.Callback { it: Message ->

            when (it.what) {
                1 -> {
                    //请求失败
                    instance.locationInfo.state = 0
                    instance.setChanged()
                    instance.notifyObservers()

                }
                2 -> {
                    // A message with what 2 must carry a CellInfoResponse in obj for this cast to
                    // succeed.
                    val cellinfo = it.obj as CellInfoResponse
                    val cityName = CityNameMapper.toCityName(cellinfo.cid)
                    Log.e("LocationUtils==", cityName)
                    // Only state and city are set here; code, province and district keep earlier
                    // values.
                    instance.locationInfo.state = 1
                    instance.locationInfo.city = cityName
                    instance.setChanged()
                    instance.notifyObservers()
                }
            }
            true
        })
    }
}
