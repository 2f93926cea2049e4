/*
 * Shows air quality for the location city saved by CityManager and lets the user search another
 * city. refreshLocationView reads that city, fills the location label and, when online, calls
 * postLocationQuery. The view model's result LiveData then reaches observeData, which stores the
 * AQI and forecast in airQuality and forecastList and calls showAirQuality to fill the dashboard,
 * icon, pollutant rows and bar chart. Tapping the location label runs network, GPS and permission
 * checks that end in startLocation, whose observer refreshes the view when a fix arrives.
 * loadingDialog is shared: startLocation shows it, and the result and failure paths dismiss it.
 */
package com.jalvalia.smngsg.airquality

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import chart.BarChartView
import com.app.tabs.airquality.city.dialog.PermissionDescriptionDialog
import com.app.tabs.airquality.widget.AqiDashboardView
import com.weather.app.base.BaseVmActivity
import com.data.model.AirIndicator
import com.data.model.City
import com.data.model.CityEvent
import com.data.model.weather.AqiForecast
import com.data.model.weather.AqiInfo
import com.data.model.weather.WeatherResponse
import com.github.mikephil.charting.data.BarEntry
import com.gyf.immersionbar.ImmersionBar
import com.tj.weather.cool.R
import com.ui.adapter.AirIndicatorAdapter
import com.viewmodel.air.AirQualityViewModel
import com.weather.ui.airquality.CityNameAction
import com.weather.ui.airquality.queryAir
import ext.view.applyTextColor
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.camera.util.CameraScanLauncher
import lib.chart.components.ChartXAxis
import lib.chart.components.ChartYAxis
import lib.chart.data.ChartBarData
import lib.chart.data.ChartBarDataSet
import lib.chart.formatter.AxisLabelFormatter
import lib.dialog.LoadingDialog
import lib.dialog.PermissionTipDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import lib.util.AqiUtils
import app.location.util.ViewClickBinder
import core.common.util.DateUtils
import app.location.util.DensityUtils
import app.location.util.LocationUtils
import app.location.util.CityManager
import lib.util.LogUtils
import app.location.util.NetworkUtils
import app.location.util.PrefsUtils
import app.location.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * 空气质量
 */
class AirQualityActivity : BaseVmActivity<AirQualityViewModel>() {

    override fun getLayoutId() = R.layout.activity_airquality
    /**
     * Held so that location failures and any view-model result can dismiss the spinner started by
     * startLocation; startLocation replaces it on each call.
     */
    private var loadingDialog: LoadingDialog? = null
    override fun createViewModel(): AirQualityViewModel {
        // Obtained through Koin with no qualifier and no parameters.
        return getViewModel(AirQualityViewModel::class, null, null)
    }

    override fun observeData() {
        // Handles every value the view model posts. The spinner is dismissed first whatever
        // arrives, null is ignored, an Exception shows the service error toast, and a
        // WeatherResponse is routed by its provider string. Any exception thrown while handling is
        // caught and shown as the same toast; a NumberFormatException from toInt inside
        // showAirQuality is one example.
        viewModel.getResultLiveData().observe(this) { data ->
            try {
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                if (data == null) {
                    return@observe
                }
                if (data is Exception) {
                    ToastUtils.show("服务异常，请稍后重试")
                } else if (data is WeatherResponse) {
                    // Only the "moji" provider updates the screen; "hf" and any other provider
                    // string are accepted and change nothing.
                    when (data.weatherProvider) {
                        "hf" -> {
                        }
                        "moji" -> {
                            // A moji response without mojiData leaves the previous AQI and
                            // forecast on screen.
                            if (data.mojiData == null) {
                                return@observe
                            }
                            // The list is cleared and refilled in place rather than replaced,
                            // because the chart's label formatter reads this same list object.
                            forecastList.clear()
                            data.mojiData?.aqiForecast?.let { forecastList.addAll(it) }
                            airQuality = data.mojiData?.aqi
                            showAirQuality()
                        }
                    }
                }
            } catch (e: Exception) {
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                ToastUtils.show("服务异常，请稍后重试")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // the native ad is shown once per launch of this screen
        if (PrefsUtils.getBoolean("qir_natice")) {
            // Cleared before launching, so later resumes skip this block until initView sets the
            // flag again.
            PrefsUtils.put("qir_natice", false)
            val layout = findView<FrameLayout>(R.id.iuvjao_vioyv)
            CameraScanLauncher.launch(this, layout, 1)
        }
    }

    /**
     * Left empty; the first query starts from initView through refreshLocationView.
     */
    override fun initData() {
    }


    /**
     * Cached copy of CityManager's location city. refreshLocationView reloads it on every call,
     * and postLocationQuery requires it to be non-null.
     */
    private var location: City? = null
     /**
      * Latest AQI record from a moji response; while it is null, showAirQuality leaves the
      * dashboard, icon and indicator rows untouched.
      */
     var airQuality: AqiInfo? = null
    /**
     * Rows for the pollutant RecyclerView, rebuilt by showAirQuality in the fixed order PM2.5,
     * PM10, SO2, NO2, O3, CO.
     */
    private val indicators = ArrayList<AirIndicator>()
    /**
     * Daily AQI forecasts. showAirQuality removes the first entry on each call, and the x-axis
     * formatter indexes into this list whenever labels are drawn.
     */
    private var forecastList: MutableList<AqiForecast> = arrayListOf()

    /**
     * Registered by startLocation and removed at the end of update after both success and failure,
     * so each locate attempt needs its own registration.
     */
    private val locationObserver = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            val locationResult =
                (o as LocationUtils).locationInfo
            // State 1 is treated as a successful fix; any other state dismisses a showing spinner
            // and shows the failure toast.
            if (locationResult.state == 1) {
                LogUtils.d("=============")
                CityManager.getLocationStatus(locationResult)
                // The city event is posted 100 ms later on the main looper, after CityManager has
                // recorded the new location status.
                Handler(Looper.getMainLooper()).postDelayed({
                    EventBus.getDefault()
                        .post(CityEvent(-1, "city_location"))
                }, 100)
                // A fix that arrives while online leads through refreshLocationView to
                // postLocationQuery, and the spinner closes when that result reaches observeData.
                location = CityManager.getLocationCity()
                refreshLocationView()
            } else {
                if(loadingDialog!=null){
                    if(loadingDialog!!.isShowing){
                        loadingDialog!!.dismiss()
                    }
                }
                ToastUtils.show("定位失败，请稍后再试！")
            }
            LocationUtils.instance
                .deleteObserver(this)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Arms the one-shot block that onResume checks.
        PrefsUtils.put("qir_natice", true)
        // The dashboard shows 30 until a real AQI arrives through showAirQuality.
        findView<AqiDashboardView>(R.id.eofi_ixik).setProgress(30f,0)
        ImmersionBar.with(this)
            .titleBar(R.id.titkll)
            .init()
        // Tapping the AQI number sets the isFirst and isFirst1 preferences to true; an indicator
        // row click does the same.
        findView<TextView>(R.id.uzqkqoa).setOnClickListener {
            PrefsUtils.put("isFirst", true)
            PrefsUtils.put("isFirst1", true)
        }
        // With network, GPS and all three permissions, a click locates at once. Online with GPS
        // off, it opens the location settings dialog. Online with GPS on but a permission missing,
        // it shows the tip dialog, which leads to openCityPicker. Offline, it only shows a toast.
        ViewClickBinder.bindClick(findView<TextView>(R.id.hley_ndjvy), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                if (hasLocationPermission()) {
                    startLocation()
                } else {
                    if (NetworkUtils.isConnected()){
                        if (!isGpsEnabled) {
                            requestLocationPermission()
                            return
                        }
                        showPermissionTipDialog()
                    }else{
                        ToastUtils.show("请连接网络")
                    }

                }
            }
        })
        // Fills the location label from the saved city and sends the first query when online.
        refreshLocationView()
        // The trim and isEmpty check rejects a blank or whitespace-only entry. Otherwise
        // CameraScanLauncher is launched with a CityNameAction bound to this screen.
        ViewClickBinder.bindClick(findView<TextView>(R.id.ixxdunk), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                val city = findView<EditText>(R.id.nkgynwc).text.toString().trim()
                if (city.isEmpty()) {
                    ToastUtils.show("请输入查询城市")
                    return
                }
                CameraScanLauncher.launch(this@AirQualityActivity, CityNameAction(this@AirQualityActivity))

            }
        })
    }

    private fun postLocationQuery() {
        // Uses the same form-encoded header and the same province, city and area body shape as
        // requestCityWeather.
        val mapHeader: MutableMap<String, Any> = mutableMapOf()
        mapHeader["Content-Type"] = "application/x-www-form-urlencoded"

        val mapBody: MutableMap<String, Any> = mutableMapOf()
        // The caller must ensure location is non-null; refreshLocationView calls this only in its
        // non-null online branch. Missing fields are sent as empty strings.
        mapBody["province"] = location!!.province ?: ""
        mapBody["city"] = location!!.city ?: ""
        mapBody["area"] =location!!.district ?: ""

        viewModel.queryAirQuality(mapHeader,mapBody)
    }

    private fun refreshLocationView() {
        // There are four outcomes, from network state and whether a location city exists. Each
        // sets the label, its enabled state and three views' visibility, and only the
        // online-with-city case sends a query.
        location = CityManager.getLocationCity()
        if(NetworkUtils.isConnected()){
            if (location != null) {
                findView<TextView>(R.id.hley_ndjvy).isEnabled = false
                // The label prefers the district, then the city, then the province, else empty.
                // For a district of "" and a city of 杭州市, it shows 杭州市.
                findView<TextView>(R.id.hley_ndjvy).text =
                    if (!location!!.district.isNullOrEmpty()) location!!.district
                        ?: "" else if (!location!!.city.isNullOrEmpty()) location!!.city
                        ?: "" else if (location!!.province != null) location!!.province else ""
                findView<TextView>(R.id.hley_ndjvy).setTextColor(Color.parseColor("#ffffff"))
                findView<NestedScrollView>(R.id.jdduy).visibility = View.VISIBLE
                findView<ImageView>(R.id.pyxkscc_wohkv).visibility = View.VISIBLE
                // Online with a city, the AQI icon is shown and txmt_tfmuc is hidden before
                // querying.
                findView<RelativeLayout>(R.id.txmt_tfmuc).visibility=View.GONE

                postLocationQuery()
            } else {
                // With no city, the label is enabled again and shows the failure text, so tapping
                // it starts the permission and locate chain.
                findView<TextView>(R.id.hley_ndjvy).isEnabled = true
                findView<TextView>(R.id.hley_ndjvy).text = "位置获取失败"
                findView<TextView>(R.id.hley_ndjvy).setTextColor(Color.parseColor("#ffffff"))
                findView<NestedScrollView>(R.id.jdduy).visibility = View.VISIBLE
                findView<RelativeLayout>(R.id.txmt_tfmuc).visibility=View.GONE
                findView<ImageView>(R.id.pyxkscc_wohkv).visibility=View.GONE
            }
        }else{
            if (location != null) {
                findView<TextView>(R.id.hley_ndjvy).isEnabled = false
                findView<TextView>(R.id.hley_ndjvy).text =
                    if (!location!!.district.isNullOrEmpty()) location!!.district
                        ?: "" else if (!location!!.city.isNullOrEmpty()) location!!.city
                        ?: "" else if (location!!.province != null) location!!.province else ""
                findView<TextView>(R.id.hley_ndjvy).setTextColor(Color.parseColor("#ffffff"))
                findView<NestedScrollView>(R.id.jdduy).visibility = View.VISIBLE
                findView<ImageView>(R.id.pyxkscc_wohkv).visibility = View.GONE
                // Offline with a known city, the label still shows the city, but txmt_tfmuc
                // replaces the AQI icon and no query is sent.
                findView<RelativeLayout>(R.id.txmt_tfmuc).visibility = View.VISIBLE
                ToastUtils.show("网络不可用")
            } else {
                findView<TextView>(R.id.hley_ndjvy).isEnabled = true
                findView<TextView>(R.id.hley_ndjvy).text = "位置获取失败"
                findView<TextView>(R.id.hley_ndjvy).setTextColor(Color.parseColor("#ffffff"))
                findView<ImageView>(R.id.pyxkscc_wohkv).visibility=View.GONE
                findView<NestedScrollView>(R.id.jdduy).visibility = View.VISIBLE
                findView<RelativeLayout>(R.id.txmt_tfmuc).visibility=View.GONE
            }
        }

    }

    private fun hasLocationPermission(): Boolean {
        // All three must hold. When this returns false, the click handler checks network and GPS
        // again to choose which prompt to show.
        return NetworkUtils.isConnected() && isGpsEnabled && hasAllLocationPermissions()
    }

    private fun showPermissionTipDialog() {
        // Confirming the tip dialog moves on to the runtime permission request in openCityPicker.
        val tipDialog = PermissionTipDialog(this, 3)
        tipDialog.setListener(object : PermissionTipDialog.OnConfirmListener {
            override fun onConfirm() {
                openCityPicker()
            }
        })
        tipDialog.show()
    }

    private fun showAirQuality() {
        // The dashboard, number, level text and icon all use the AQI value string, and a blank
        // value counts as 0 for the level and icon.
        if (airQuality != null) {
            val value = airQuality!!.value
            if (value != null) {
                findView<AqiDashboardView>(R.id.eofi_ixik).setProgress(value.toFloat(), 0)
            }
            findView<TextView>(R.id.uzqkqoa).text = airQuality!!.value
            findView<TextView>(R.id.gxzdtf).text = AqiUtils.getAqiLevel(
                if (TextUtils.isEmpty(airQuality?.value)) 0 else airQuality?.value!!.toInt()
            )
            // setAqiIcon maps the same integer to a coloured icon; 120, for example, gives orange.
            setAqiIcon(if (TextUtils.isEmpty(airQuality?.value)) 0 else airQuality?.value!!.toInt())
            // Cleared before refilling so a later response does not repeat the six rows.
            indicators.clear()
            // Each pollutant string is parsed as a Double and truncated, so "35.7" gives 35 for
            // both the shown value and its level lookup; a blank string counts as 0.
            indicators.add(
                AirIndicator(
                    "PM2.5", "细颗粒物",
                    if (TextUtils.isEmpty(airQuality?.pm25C)) 0 else airQuality?.pm25C!!.toDouble().toInt(),
                    AqiUtils.getPm25Level(
                        if (TextUtils.isEmpty(airQuality?.pm25C)) 0 else airQuality?.pm25C!!.toDouble().toInt()
                    )
                )
            )
            indicators.add(
                AirIndicator(
                    "PM10", "粗颗粒物",
                    if (TextUtils.isEmpty(airQuality?.pm10C)) 0 else airQuality?.pm10C!!.toDouble().toInt(),
                    AqiUtils.getPm10Level(
                        if (TextUtils.isEmpty(airQuality?.pm10C)) 0 else airQuality?.pm10C!!.toDouble().toInt()
                    )
                )
            )
            indicators.add(
                AirIndicator(
                    "SO2", "二氧化硫",
                    if (TextUtils.isEmpty(airQuality?.so2C)) 0 else airQuality?.so2C!!.toDouble().toInt(),
                    AqiUtils.getSo2Level(
                        if (TextUtils.isEmpty(airQuality?.so2C)) 0 else airQuality?.so2C!!.toDouble().toInt()
                    )
                )
            )
            indicators.add(
                AirIndicator(
                    "NO2", "二氧化氮",
                    if (TextUtils.isEmpty(airQuality?.no2C)) 0 else airQuality?.no2C!!.toDouble().toInt(),
                    AqiUtils.getNo2Level(
                        if (TextUtils.isEmpty(airQuality?.no2C)) 0 else airQuality?.no2C!!.toDouble().toInt()
                    )
                )
            )
            indicators.add(
                AirIndicator(
                    "O3", "臭氧",
                    if (TextUtils.isEmpty(airQuality?.o3C)) 0 else airQuality?.o3C!!.toDouble().toInt(),
                    AqiUtils.getO3Level(
                        if (TextUtils.isEmpty(airQuality?.o3C)) 0 else airQuality?.o3C!!.toDouble().toInt()
                    )
                )
            )
            indicators.add(
                AirIndicator(
                    "CO", "一氧化碳",
                    if (TextUtils.isEmpty(airQuality?.coC)) 0 else airQuality?.coC!!.toDouble().toInt(),
                    AqiUtils.getCoLevel(
                        if (TextUtils.isEmpty(airQuality?.coC)) 0 else airQuality?.coC!!.toDouble().toInt()
                    )
                )
            )
        }
        // The chart is rebuilt only when forecastList has entries; an empty list leaves the chart
        // as it was.
        if (forecastList.isNotEmpty()) {
            // the first forecast entry is dropped from the chart
            forecastList.removeAt(0)
            findView<BarChartView>(R.id.ognlvn_doxzh).setNoDataText("没有数据哦")
            findView<BarChartView>(R.id.ognlvn_doxzh).setScaleEnabled(false)
            findView<BarChartView>(R.id.ognlvn_doxzh).setDoubleTapToZoomEnabled(false)
            findView<BarChartView>(R.id.ognlvn_doxzh).setExtraOffsets(0f, 0f, 0f, 20f)
            findView<BarChartView>(R.id.ognlvn_doxzh).xAxis.setDrawGridLines(false)
            findView<BarChartView>(R.id.ognlvn_doxzh).description.setEnabled(false)
            findView<BarChartView>(R.id.ognlvn_doxzh).legend.setEnabled(false)
            // Each rebuild replays a 2.5 second animation on both axes.
            findView<BarChartView>(R.id.ognlvn_doxzh).animateXY(2500, 2500)
            val xAxis = findView<BarChartView>(R.id.ognlvn_doxzh).xAxis
            xAxis.setPosition(ChartXAxis.Position.BOTTOM)
            xAxis.setAxisMinimum(0f)
            xAxis.setAxisMaximum(forecastList.size.toFloat())
            // The visible range spans the whole list, and scaling is disabled above, so every bar
            // stays on screen.
            findView<BarChartView>(R.id.ognlvn_doxzh).setVisibleXRange(0f, forecastList.size.toFloat())
            xAxis.setLabelCount(forecastList.size)
            // These later calls replace the 0-to-size range set just above with half a slot on each
            // side, so the bars at 0 to size - 1 sit whole inside the axis.
            xAxis.setAxisMinimum(-0.5f)
            xAxis.setAxisMaximum(forecastList.size - 0.5f)
            // Granularity 1 keeps labels on whole slots, so the formatter receives one integer
            // position per forecast day.
            xAxis.setGranularity(1f)
            xAxis.setTextSize(11f)
            xAxis.setTextColor(Color.parseColor("#B3B3B3"))
            xAxis.setValueFormatter(object : AxisLabelFormatter() {
                // Truncates the axis value to an index and reformats that entry's yyyy-MM-dd date
                // as MM/dd, so position 2.0 shows the third remaining entry's day. Positions at or
                // past the end of the list get an empty label.
                override fun formatLabel(value: Float): String {
                    val index = value.toInt()
                    if (index < forecastList.size) {
                        return DateUtils.dateToStr(
                            DateUtils.parseDate(forecastList[index].date, "yyyy-MM-dd"),
                            "MM/dd"
                        )
                    }
                    return ""
                }
            })
            xAxis.setYOffset(5f)
            val axisRight = findView<BarChartView>(R.id.ognlvn_doxzh).axisRight
            axisRight.setEnabled(false)
            val axisLeft = findView<BarChartView>(R.id.ognlvn_doxzh).axisLeft
            axisLeft.setPosition(ChartYAxis.LabelPosition.OUTSIDE_CHART)
            axisLeft.setDrawGridLines(false)
            // The Y axis is fixed from 0 to 500 rather than fitted to the data, so all days are
            // compared on one scale.
            axisLeft.setAxisMaximum(500f)
            axisLeft.setAxisMinimum(0f)
            axisLeft.setTextSize(11f)
            axisLeft.setTextColor(Color.parseColor("#B3B3B3"))
            val entries = ArrayList<BarEntry>()
            val colors = ArrayList<Int>()
            val size = forecastList.size
            // Bar i sits at x = i, with the forecast value as its height, that value's text as its
            // label and its colour from AqiUtils.getAqiColor. With six remaining entries, bars sit
            // at 0 to 5 on an axis from -0.5 to 5.5.
            for (index in 0 until size) {
                val entry = BarEntry(
                    index.toFloat(),
                    forecastList[index].value.toFloat(),
                    forecastList[index].value.toString()
                )
                entries.add(entry)
                colors.add(AqiUtils.getAqiColor(forecastList[index].value))
            }
            val dataSet = ChartBarDataSet(entries, "")
            dataSet.setValueTextColor(Color.parseColor("#333333"))
            dataSet.setValueTextSize(12f)
            dataSet.setColors(colors)
            dataSet.setDrawValues(true)
            dataSet.setBarBorderWidth(DensityUtils.dp2px(0f))
            dataSet.setBarBorderColor(Color.parseColor("#FFFFFF"))
            val barData = ChartBarData(dataSet)
            // Each bar takes half of its one-unit slot, leaving equal gaps between days.
            barData.setBarWidth(0.5f)
            // invalidate after setData forces a redraw with the new bars.
            findView<BarChartView>(R.id.ognlvn_doxzh).setData(barData)
            findView<BarChartView>(R.id.ognlvn_doxzh).invalidate()
        }
        // A fresh adapter is set on each call. When airQuality is null, indicators still holds the
        // previous rows, or none on first load.
        val adapter = AirIndicatorAdapter()
        findView<RecyclerView>(R.id.lztdo).adapter = adapter
        adapter.setList(indicators)
        // Item clicks set the same two preferences as the AQI number click.
        adapter.setOnItemClickListener { _, _, _ ->
            PrefsUtils.put("isFirst", true)
            PrefsUtils.put("isFirst1", true)
        }
    }

    /** The search entry's answer: its level text in its colour. */
    fun searchCity(city: String) = requestCityWeather(city)

    /**
     * Public entry for a text and colour pair; both go to the bixbnfl_kfme label through
     * showStatusText.
     */
    fun setCityName(text: String, color: Int) = showStatusText(text, color)

    private fun showStatusText(text: String, color: Int) {
        findView<TextView>(R.id.bixbnfl_kfme).text = text
        findView<TextView>(R.id.bixbnfl_kfme).applyTextColor(color)
    }

    private fun startLocation() {
        // Any showing spinner is closed before its reference is replaced, so only the newest
        // dialog is tracked.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.show()
        // The observer is registered before locating starts, so a result reported right away still
        // reaches it.
        LocationUtils.instance.registerObserver(locationObserver)
        LocationUtils.instance.startLocation()
    }

    private
    /**
     * Read fresh on each access. Only the GPS provider counts, so a device with network location
     * alone reports false.
     */
    val isGpsEnabled: Boolean
        get() {
            val locationManager = getSystemService(
                Context.LOCATION_SERVICE
            ) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

    /**
     * True only for PERMISSION_DENIED; PERMISSION_GRANTED gives false.
     */
    private fun isPermissionMissing(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_DENIED
    }


    private fun hasAllLocationPermissions(): Boolean {
        // All three must be granted; openCityPicker requests the same three.
        return hasPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }

    private fun hasPermissions(vararg permissions: String): Boolean {
        // Stops at the first missing permission; an empty argument list returns true.
        for (permission in permissions) {
            if (isPermissionMissing(permission)) {
                return false
            }
        }
        return true
    }

    /**
     * Views found by findView, keyed by id. A lookup that returns null is not stored, so it is
     * retried on the next call.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached view for the id, or looks it up once with findViewById and caches it. The
     * result is cast unchecked to the type the caller asks for.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findView(viewId: Int): T {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view as T
    }


    fun requestLocationPermission() {
        // Shown when GPS is off. Confirming opens the system location source settings with request
        // code 999; cancelling closes the dialog.
        val permissionDescriptionDialog = PermissionDescriptionDialog()
        permissionDescriptionDialog.setOnActionListener(object :
            PermissionDescriptionDialog.OnActionListener {
            override fun onConfirm() {
                val intent = Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                )
                startActivityForResult(intent, 999)
            }

            override fun onCancel() {
            }
        })
        permissionDescriptionDialog.show(supportFragmentManager, "")
    }

    @SuppressLint("CheckResult")
    private fun openCityPicker() {
        // requestEachCombined emits one result for the three permissions together, granted only
        // when every one is granted. Otherwise the app's details settings page opens with request
        // code 1000, where they can be granted.
        RxPermissions(this).requestEachCombined(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
            .subscribe { permission ->
                if (permission.granted) {
                    startLocation()
                } else {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivityForResult(intent, 1000)
                }
            }
    }

    private fun requestCityWeather(city: String) {
        val mapHeader: MutableMap<String, Any> = mutableMapOf()
        mapHeader["Content-Type"] = "application/x-www-form-urlencoded"

        val mapBody: MutableMap<String, Any> = mutableMapOf()
        mapBody["province"] = ""
        // Appends 市 unless the name already ends with it: 北京 becomes 北京市, and 上海市 is sent
        // unchanged. Province and area stay empty.
        val subStr=city.substring(city.length-1,city.length)
        if(subStr!="市"){
            mapBody["city"] = city + "市"
        }else{
            mapBody["city"] = city
        }
        mapBody["area"] = ""
        // Runs on the main dispatcher so queryAir can update views after the query returns; the
        // screen's scope cancels it when the screen is destroyed.
        lifecycleScope.launch {
            queryAir(mapBody, mapHeader, city)
        }
    }

    private fun setAqiIcon(aqi: Int) {
        // Bands: up to 50 green, 51 to 100 yellow, 101 to 150 orange, 151 to 200 red, 201 to 300
        // purple, above 300 brown. A negative value also falls in the green band.
        if (aqi <= 50){
            findViewById<ImageView>(R.id.pyxkscc_wohkv).setImageResource(R.drawable.air_status_green)
        } else if (aqi in 51..100){
            findViewById<ImageView>(R.id.pyxkscc_wohkv).setImageResource(R.drawable.air_status_yellow)
        } else if (aqi in 101..150){
            findViewById<ImageView>(R.id.pyxkscc_wohkv).setImageResource(R.drawable.air_status_orange)
        } else if(aqi in 151..200){
            findViewById<ImageView>(R.id.pyxkscc_wohkv).setImageResource(R.drawable.air_status_red)
        } else if(aqi in 201..300){
            findViewById<ImageView>(R.id.pyxkscc_wohkv).setImageResource(R.drawable.air_status_purple)
        } else if(aqi > 300){
            findViewById<ImageView>(R.id.pyxkscc_wohkv).setImageResource(R.drawable.air_status_brown)
        }
    }

}
