/*
 * Lets the user add one of two home-screen weather widgets by fetching weather for the widget's
 * cities, caching it in preferences, and then asking the launcher to pin the widget. Each add
 * button goes through CameraScanLauncher into a ClockWidgetDialog, whose choice is kept in
 * widgetStyle. The located city comes from CityManager or, when none is selected, from a location
 * request that first checks permissions and GPS. LocationUtils reports back through cityObserver,
 * which acts only after locationReady is set, and onLocationResolved then sends requests to the
 * ForecastContract view model. onWeatherResult pins the widget only when widgetStyle is 1, while
 * onSecondWeatherResult pins it for any style; onResume refreshes both buttons from stored flags.
 */
package com.weather.home

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.data.model.City
import com.data.model.CityEvent
import com.data.model.weather.WeatherResponse
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tj.weather.cool.R
import com.weather.app.base.BaseVmActivity
import com.jalvalia.smngsg.wajnefsefraeae.city.CitySelectActivity
import com.weather.app.ui.city.dialog.LoadingDialogFragment
import com.weather.app.ui.city.dialog.AddressPickerDialog
import com.forecast.viewmodel.ForecastContract

import app.camera.util.CameraScanLauncher
import ui.dialog.ClockWidgetDialog
import lib.dialog.PermissionTipDialog
import app.location.util.CityManager
import com.core.util.DeviceUtils
import app.location.util.LocationUtils
import app.location.util.NetworkUtils
import com.core.util.PermissionUtils
import app.location.util.ScreenHelper
import app.location.util.PrefsUtils
import app.location.util.ToastUtils
import app.location.util.ViewClickBinder
import com.widget.pin.WidgetPinner

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundResource
import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.util.LinkedHashMap
import java.util.Observable
import java.util.Observer

class AddWidgetActivity : BaseVmActivity<ForecastContract>() {
    /**
     * Created lazily by showLoadingDialog and reused afterwards; location callbacks push state
     * codes 2 or 3 into it and skip that step while it is still null.
     */
    private var loadingDialog: LoadingDialogFragment? = null
    /**
     * Starts false so location updates arriving before the user asked for a widget are ignored by
     * cityObserver; completeLocationSetup sets it and nothing here resets it.
     */
    private var locationReady = false
    /**
     * Holds the action returned by ClockWidgetDialog; style 1 needs one city's weather, while
     * other styles also need a saved city, and the value is stored under "widgetStyle" just before
     * pinning.
     */
    private var widgetStyle = 0
    /**
     * Saved city is CityManager's entry at index 1; located city is the currently selected one,
     * refreshed on every dialog choice and every resolved location.
     */
    private var savedCity: City? = null
    private var locatedCity: City? = null
    /**
     * Posts to the main looper so the delayed EventBus post in onLocationResolved runs on the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The same array is used both to check existing grants and to request them together, so all
     * three must be granted for location setup to continue.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    /**
     * Registered in initData and removed in onDestroy; LocationUtils calls it with itself as the
     * Observable, which is why o is cast to LocationUtils.
     */
    private val cityObserver: Observer = object : Observer {
        override fun update(o: Observable?, data: Any?) {
            if (!locationReady) return
            val locationUtils = o as LocationUtils
            val info = locationUtils.locationInfo

            // Any state other than exactly 1, including null, counts as a failure and goes
            // straight to showLocationStatus.
            if (info.state == null || info.state != 1) {
                showLocationStatus()
                return
            }

            val current = CityManager.getSelectedCity()
            // Status 0 reports a failure, 1 means a usable place, and 2 only updates the loading
            // dialog; any other value leaves everything unchanged.
            when (CityManager.getLocationStatus(info)) {
                0 -> showLocationStatus()
                1 -> {
                    // Prefers the district, falls back to the city and finally to an empty string,
                    // so the dialog always gets a non-null name.
                    var displayName = info.district
                    if (displayName == null) {
                        val c = info.city
                        displayName = c ?: ""
                    }
                    onLocationResolved(displayName, current != null)
                }

                2 -> if (loadingDialog != null) {
                    loadingDialog!!.updateState(2)
                }
            }
        }
    }

    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Marks the loading dialog done, notifies city listeners, then requests weather: style 1 stops
     * after the located city, any other style also loads index 1 of the city list or opens
     * CitySelectActivity (request 999) when the list has fewer than two entries.
     */
    fun onLocationResolved(displayName: String, hasCityBook: Boolean) {
        if (loadingDialog != null) {
            loadingDialog!!.updateState(2, displayName)
        }
        // Delayed by 100 ms on the main thread; the event carries 1 and "city_select" for
        // listeners on the default EventBus.
        mainHandler.postDelayed({ EventBus.getDefault().post(CityEvent(1, "city_select")) }, 100L)

        // Reads the selected city again rather than using the observer's value, and returns
        // silently when none is set, so no weather request or city picker follows.
        val current = CityManager.getSelectedCity()
        locatedCity = current
        if (current == null) return

        // Style 1 needs only the located city's weather. Any other style also needs a saved city,
        // the entry at index 1 of the selected list when it holds two or more entries, and
        // otherwise picked by the user.
        if (widgetStyle == 1) {
            submitLocatedCityData(current)
            return
        }

        submitLocatedCityData(current)
        if (CityManager.getCities().size >= 2) {
            val secondary = CityManager.getCities()[1]
            savedCity = secondary
            submitSavedCityData(secondary)
            return
        }

        // keyType 3 is passed to the picker; the result is handled in onActivityResult, which
        // loads the second city only once the list has grown to at least two entries.
        val intent = Intent(this, CitySelectActivity::class.java)
        intent.putExtra("keyType", 3)
        startActivityForResult(intent, 999)
    }

    /**
     * Chooses the toast in order: no network first, then a generic failure if GPS is on, otherwise
     * asks for the system location switch and offers the city-selection dialog. The loading
     * dialog, if any, is moved to state 3 in every case.
     */
    fun showLocationStatus() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("请连接网络")
        } else if (this.isGpsEnabled) {
            ToastUtils.show("定位失败")
        } else {
            ToastUtils.show("请打开系统定位开关")
            showCitySelectionHelp()
        }
        if (loadingDialog != null) {
            loadingDialog!!.updateState(3)
        }
    }

    /**
     * Goes straight to completeLocationSetup when all permissions are granted and GPS is on;
     * otherwise shows a tip dialog whose confirm button triggers the runtime request.
     */
    private fun checkLocationAndProceed() {
        if (PermissionUtils.hasPermissions(this.locationPermissions, this) && this.isGpsEnabled) {
            this.completeLocationSetup()
            return
        }

        // The second argument 3 is passed unchanged to PermissionTipDialog, as in
        // showPermissionDialog.
        val permissionDialog = PermissionTipDialog(this, 3)
        permissionDialog.setListener(object : PermissionTipDialog.OnConfirmListener {
            override fun onConfirm() {
                // requestEachCombined emits one result for the three permissions together, so
                // this callback runs once.
                RxPermissions(this@AddWidgetActivity)
                    .requestEachCombined(*locationPermissions)
                    .subscribe { permission ->
                        if (permission.granted && isGpsEnabled) {
                            completeLocationSetup()
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showPermissionDialog()
                        } else {
                            showPermissionDialog()
                        }
                    }
            }
        })
        permissionDialog.show()
    }

    /**
     * Shows the dialog before enabling the observer and starting location, so any result that
     * comes back has a dialog to update.
     */
    private fun completeLocationSetup() {
        showLoadingDialog()
        this.locationReady = true
        LocationUtils.instance.startLocation()
    }

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment()
        }
        if (loadingDialog != null) {
            loadingDialog!!.show(supportFragmentManager, "")
        }
    }

    /**
     * Reads the GPS provider state on each access rather than caching it, so it reflects the user
     * toggling the system switch between calls.
     */
    private val isGpsEnabled: Boolean
        get() {
            val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager?
            return locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

    /**
     * Manufacturer names are upper-cased before comparing, so "vivo" or "Xiaomi" also match and
     * only get a toast. Pinning needs API 26 and launcher support; on other devices the call does
     * nothing.
     */
    fun addWidgetIfSupported() {
        if (DeviceUtils.getManufacturer().uppercase() == "VIVO" || DeviceUtils.getManufacturer().uppercase() == "XIAOMI") {
            ToastUtils.show("请设置手动添加")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = AppWidgetManager.getInstance(this)
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                // Stores the style before the pin request so the value is already in preferences
                // when the pinned widget reads it.
                PrefsUtils.put("widgetStyle", widgetStyle)
                WidgetPinner.requestPin(this, widgetStyle)
            }
        }
    }

    /**
     * Routes each emitted result from the two LiveData streams to its handler, tied to this
     * activity's lifecycle.
     */
    override fun observeData() {
        viewModel.loadSavedCityResult.observe(this) { r ->
            this.onWeatherResult(r)
        }

        viewModel.loadSecondResult.observe(this) { r ->
            this.onSecondWeatherResult(r)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewCached<ImageView>(R.id.qdttsj_wwqwzu).setOnClickListener { finish() }
    }

    /**
     * Registers cityObserver here; its updates stay ignored until locationReady is set by
     * completeLocationSetup.
     */
    override fun initData() {
        val container: RelativeLayout = findViewCached(R.id.gtvzmnc)
        ScreenHelper.adjustLayout(this, container)
        ScreenHelper.initStatusBar(this)

        findViewCached<TextView>(R.id.hley_ndjvy).text = "桌面小插件"

        LocationUtils.instance.registerObserver(this.cityObserver)

        val addWidgetOne: TextView = findViewCached(R.id.clkxgux)
        ViewClickBinder.bindClick(addWidgetOne, object : ViewClickBinder.ClickHandler {
            override fun execute() {
                // The dialog is built inside the launcher's callback, so the style choice is
                // offered only when that callback runs.
                CameraScanLauncher.launch(this@AddWidgetActivity) {
                    val dialog = ClockWidgetDialog(
                        this@AddWidgetActivity,
                        1
                    )
                    dialog.setSelectListener(object : ClockWidgetDialog.OnSelectListener {
                        override fun onSelected(action: Int) {
                            // Style comes from the dialog, not from which button was tapped, so
                            // either button can lead to either flow in onLocationResolved.
                            widgetStyle = action
                            val city: City? = CityManager.getSelectedCity()
                            locatedCity = city
                            // A selected city skips location entirely; for this button only the
                            // located city is requested, so pinning then depends on
                            // onWeatherResult seeing style 1.
                            if (locatedCity != null) {
                                submitLocatedCityData(locatedCity)
                            } else {
                                checkLocationAndProceed()
                            }
                        }
                    })
                    dialog.show()
                }
            }
        })

        val addWidgetTwo: TextView = findViewCached(R.id.zpkm_qaxn)
        ViewClickBinder.bindClick(addWidgetTwo, object : ViewClickBinder.ClickHandler {
            override fun execute() {
                CameraScanLauncher.launch(this@AddWidgetActivity) {
                    val dialog = ClockWidgetDialog(
                        this@AddWidgetActivity,
                        2
                    )
                    dialog.setSelectListener(object : ClockWidgetDialog.OnSelectListener {
                        override fun onSelected(action: Int) {
                            widgetStyle = action
                            val city: City? = CityManager.getSelectedCity()
                            locatedCity = city
                            if (locatedCity != null) {
                                submitLocatedCityData(locatedCity)
                                // Same second-city rule as onLocationResolved: index 1 of the list
                                // is used when there are at least two cities, otherwise the user
                                // picks one.
                                if (CityManager.getCities().size >= 2) {
                                    savedCity = CityManager.getCities()[1]
                                    submitSavedCityData(savedCity)
                                } else {
                                    val intent = Intent(
                                        this@AddWidgetActivity,
                                        CitySelectActivity::class.java
                                    )
                                    intent.putExtra("keyType", 3)
                                    startActivityForResult(intent, 999)
                                }
                            } else {
                                checkLocationAndProceed()
                            }
                        }
                    })
                    dialog.show()
                }
            }
        })
    }

    override fun createViewModel(): ForecastContract {
        return getViewModel()
    }

    /**
     * Both callbacks leave the dialog's dismissal to AddressPickerDialog; the settings path reuses
     * request code 999, so returning from settings also runs the second-city check in
     * onActivityResult.
     */
    fun showCitySelectionHelp() {
        val dialog = AddressPickerDialog()
        dialog.setListener(object : AddressPickerDialog.Callback {
            override fun onManualSelect() {
                ToastUtils.show("请手动选择城市")
            }

            override fun onOpenSettings() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }
        })
        dialog.show(supportFragmentManager, "")
    }

    private fun showPermissionDialog() {
        val dialog = PermissionTipDialog(
            this,
            3
        )
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.qdtts_activity
    }

    /**
     * Any result with code 999 is handled, whatever resultCode is, as long as the city list now
     * holds two or more entries. For example, with one city on return nothing is loaded and
     * pinning does not happen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999 && CityManager.getCities().size >= 2) {
            val secondary = CityManager.getCities()[1]
            savedCity = secondary
            submitSavedCityData(secondary)
        }
    }

    /**
     * Unregisters the observer so LocationUtils, a shared instance, stops calling back into a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocationUtils.instance.deleteObserver(this.cityObserver)
    }

    /**
     * Runs on each return to the screen, so button states change after the user comes back from
     * the launcher's pin prompt.
     */
    override fun onResume() {
        super.onResume()
        updateWidgetButtons()
    }

    /**
     * Each button shows the disabled style when its preference flag is true and the enabled style
     * otherwise; this class only reads these two flags.
     */
    fun updateWidgetButtons() {
        if (PrefsUtils.getBoolean("isAddWidget_one")) {
            val addWidgetOne: TextView = findViewCached(R.id.clkxgux)
            addWidgetOne.setEnabled(false)
            addWidgetOne.text = "正在使用"
            addWidgetOne.setTextColor(this.resources.getColor(R.color.color_585858))
            addWidgetOne.backgroundResource = R.drawable.m3
        } else {
            val addWidgetOne: TextView = findViewCached(R.id.clkxgux)
            addWidgetOne.setEnabled(true)
            addWidgetOne.text = "立即添加"
            addWidgetOne.setTextColor(this.resources.getColor(R.color.white))
            addWidgetOne.backgroundResource = R.drawable.m2
        }

        if (PrefsUtils.getBoolean("isAddWidget_two")) {
            val addWidgetTwo: TextView = findViewCached(R.id.zpkm_qaxn)
            addWidgetTwo.setEnabled(false)
            addWidgetTwo.text = "正在使用"
            addWidgetTwo.setTextColor(this.resources.getColor(R.color.color_585858))
            addWidgetTwo.backgroundResource = R.drawable.m3
        } else {
            val addWidgetTwo: TextView = findViewCached(R.id.zpkm_qaxn)
            addWidgetTwo.setEnabled(true)
            addWidgetTwo.text = "立即添加"
            addWidgetTwo.setTextColor(this.resources.getColor(R.color.white))
            addWidgetTwo.backgroundResource = R.drawable.m2
        }
    }

    /**
     * Builds a form-encoded request from the city's province, city and district and sends it
     * through loadSavedCity. Callers pass a non-null city; null fields are sent as empty strings.
     */
    private fun submitSavedCityData(city: City?) {
        val headers: MutableMap<String, Any> =
            LinkedHashMap<String, Any>()
        headers.put("Content-Type", "application/x-www-form-urlencoded")
        val params: MutableMap<String, Any> =
            LinkedHashMap<String, Any>()
        params.put("province", city!!.province ?: "")
        params.put("city", city.city ?: "")
        params.put("area", city.district ?: "")
        viewModel.loadSavedCity(headers, params)
    }

    /**
     * Same request shape as submitSavedCityData but sent through loadLocatedCity, so the two
     * cities' results arrive on separate paths.
     */
    private fun submitLocatedCityData(city: City?) {
        val headers: MutableMap<String, Any> =
            LinkedHashMap<String, Any>()
        headers.put("Content-Type", "application/x-www-form-urlencoded")
        val params: MutableMap<String, Any> =
            LinkedHashMap<String, Any>()
        params.put("province", city!!.province ?: "")
        params.put("city", city.city ?: "")
        params.put("area", city.district ?: "")
        viewModel.loadLocatedCity(headers, params)
    }

    /**
     * Ignores null, toasts on an Exception value, and for a WeatherResponse caches only moji data
     * under "mojiData"; "hf" and any other provider are skipped without pinning.
     */
    private fun onWeatherResult(result: Any?) {
        if (result == null) return
        try {
            if (result is Exception) {
                ToastUtils.show("服务异常，请稍后重试")
            } else if (result is WeatherResponse) {
                // Only moji data is cached for the widgets
                when (result.weatherProvider) {
                    "hf" -> {}
                    "moji" -> {
                        if (result.mojiData == null) return
                        val mojiData = result.mojiData
                        PrefsUtils.put("mojiData", Gson().toJson(mojiData))
                        // Only style 1 pins from this result; other styles wait for the second
                        // city's data in onSecondWeatherResult.
                        if (widgetStyle == 1) {
                            addWidgetIfSupported()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Catches failures from serialization or the pin request so they surface as the same
            // service-error toast.
            ToastUtils.show("服务异常，请稍后重试")
        }
    }

    /**
     * Mirrors onWeatherResult but caches under "secondMojiData" and pins regardless of widgetStyle
     * once moji data is present.
     */
    private fun onSecondWeatherResult(result: Any?) {
        if (result == null) return
        try {
            if (result is Exception) {
                ToastUtils.show("服务异常，请稍后重试")
            } else if (result is WeatherResponse) {
                // Only moji data is cached for the widgets
                when (result.weatherProvider) {
                    "hf" -> {}
                    "moji" -> {
                        if (result.mojiData == null) return
                        val mojiData = result.mojiData
                        PrefsUtils.put("secondMojiData", Gson().toJson(mojiData))
                        addWidgetIfSupported()
                    }
                }
            }
        } catch (e: Exception) {
            ToastUtils.show("服务异常，请稍后重试")
        }
    }

    // Looks a view up once and keeps it for later calls.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // A missing view is not cached, so a later call with the same id looks it up again.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}
