/*
 * Runs a weather home screen where the user picks one of two home-screen widget styles shown in a
 * banner, resolves a city for that style and then asks the launcher to pin the widget. A pick goes
 * through WidgetOnSelectListener, which sets mode and either requests weather for the saved city
 * or starts location. Location passes the permission and GPS checks in startLocation, then
 * requestLocation, and its result comes back in LocationObserver. Weather responses arrive in
 * observeData, which stores the moji payload in preferences and calls showManufacturerTip to pin
 * the widget with the current mode. State shared by these steps sits in mode, isValidClick,
 * selectedCity, currentCity and loadingDialog.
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
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.util.CameraScanLauncher
import app.location.util.CityManager
import app.location.util.LocationUtils
import app.location.util.NetworkUtils
import app.location.util.ScreenHelper
import app.location.util.PrefsUtils
import app.location.util.ToastUtils
import app.location.util.ViewClickBinder
import com.app.model.LocationInfo
import com.core.util.DeviceUtils
import com.core.util.PermissionUtils
import com.data.model.City
import com.data.model.CityEvent
import com.data.model.weather.WeatherResponse
import com.forecast.viewmodel.ForecastContract
import com.google.gson.Gson
import com.jalvalia.smngsg.wajnefsefraeae.city.CitySelectActivity
import com.jalvalia.tabs.TipDialogFragment
import com.model.bean.MenuItem
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tj.weather.cool.R
import com.umeng.analytics.MobclickAgent
import com.weather.app.base.BaseVmActivity
import com.weather.app.ui.city.dialog.AddressPickerDialog
import com.weather.app.ui.city.dialog.LoadingDialogFragment
import com.widget.pin.WidgetPinner
import com.widgets.adapter.BannerImageAdapter
import com.widgets.adapter.MenuAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Observable
import kotlinx.coroutines.Job
import lib.dialog.PermissionTipDialog
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ui.dialog.ClockWidgetDialog

class WeatherHomeActivity : BaseVmActivity<ForecastContract>() {


    // Reacts to location updates; a non-success state falls back to locating the city.
    inner class LocationObserver : java.util.Observer {
        override fun update(observable: Observable?, o: Any?) {
            // Updates that arrive before requestLocation has set isValidClick are dropped, so
            // locating started elsewhere does not drive this screen.
            if(!isValidClick) {
                return
            }
            val locationInfo = (observable as LocationUtils).locationInfo
            // Only state 1 reaches the status check; every other state goes to locateCity, the
            // same fallback as status 0.
            if (locationInfo.state == 1) {
                val lastSelectedCity = CityManager.getSelectedCity()
                when (CityManager.getLocationStatus(locationInfo)) {
                    0 -> {
                        locateCity()
                    }
                    1 -> {
                        // Prefers the district, then the city, then an empty string; for example,
                        // district null and city "X" gives "X".
                        val area = locationInfo.district ?: locationInfo.city ?: ""
                        // The second argument is true only when CityManager already had a selected
                        // city before this update was handled.
                        onAddressSelected(area, lastSelectedCity != null)
                    }
                    2 -> {
                        // Status 2 only moves the loading dialog to state 2 and requests no
                        // weather.
                        loadingDialog?.updateState(2)
                    }
                }
            } else {
                locateCity()
            }
        }
    }

    private inner class OpenPrivacyAgreement : () -> Unit {
        override fun invoke() {
            startActivity<PrivacyAgreementActivity>()
        }
    }

    private inner class OpenPermissionSettings : () -> Unit {
        override fun invoke() {
            startActivity<PermissionSettingsActivity>()
        }
    }

    // Handles the widget type picked in the clock widget dialog.
    private inner class WidgetOnSelectListener : ClockWidgetDialog.OnSelectListener {
        override fun onSelected(position: Int) {
            // Position 1 is the one-city style and checks the "isAddWidget_one" flag; any other
            // position checks "isAddWidget_two". When the flag is already true, the pick does
            // nothing.
            if (position == 1) {
                if (!PrefsUtils.getBoolean("isAddWidget_one")) {
                    // mode must be set before any request, because showManufacturerTip and the
                    // observers read it when the response arrives.
                    applyMode(position)
                    selectedCity = CityManager.getSelectedCity()
                    if (selectedCity != null) {
                        showCityWeather(selectedCity)
                    } else {
                        startLocation()
                    }
                }
            } else {
                if (!PrefsUtils.getBoolean("isAddWidget_two")) {
                    applyMode(position)
                    selectedCity = CityManager.getSelectedCity()
                    if (selectedCity != null) {
                        showCityWeather(selectedCity)
                        // The other style needs a second city; index 1 is used as the second city
                        // and is sent through refreshWeather rather than showCityWeather.
                        if (CityManager.getCities().size >= 2) {
                            currentCity = CityManager.getCities()[1]
                            refreshWeather(currentCity)
                        } else {
                            val intent = Intent(this@WeatherHomeActivity, CitySelectActivity::class.java)
                            intent.putExtra("keyType", 3)
                            // Request code 999 is matched in onActivityResult, which loads the
                            // second city once the list holds two.
                            startActivityForResult(
                                intent, 999
                            )
                        }
                    } else {
                        startLocation()
                    }
                }

            }
        }
    }

    private inner class ShowWidgetDialog : () -> Unit {
        override fun invoke() {
            val dialog = ClockWidgetDialog(
                this@WeatherHomeActivity, findViewById<Banner<*, *>>(com.tj.weather.cool.R.id.phkmah).currentItem,
            )
            dialog.setSelectListener(WidgetOnSelectListener())
            dialog.show()
        }
    }



    private inner class WidgetClickHandler : ViewClickBinder.ClickHandler {
        override fun execute() {
            CameraScanLauncher.launch(
                this@WeatherHomeActivity, ShowWidgetDialog(),
            )
        }
    }

    private inner class DesktopWidgetAction : () -> Unit {
        override fun invoke() {
            startActivity<AddWidgetActivity>()
        }
    }

    private inner class FeedbackAction : () -> Unit {
        override fun invoke() {
            startActivity<FeedbackActivity>()
        }
    }

    // No update server here: both show a tip with the version or the "already latest" text.
    private inner class AboutAction : () -> Unit {
        override fun invoke() {
            TipDialogFragment().apply { messageResId = R.string.about_version }.show(supportFragmentManager, "about")
        }
    }

    private inner class UpdateAction : () -> Unit {
        override fun invoke() {
            TipDialogFragment().apply { messageResId = R.string.update_latest }.show(supportFragmentManager, "update")
        }
    }

    // Asks for the location permissions; once granted, locating starts and its observer decides what follows.
    private inner class PermissionDialogListener : PermissionTipDialog.OnConfirmListener {
        override fun onConfirm() {
            RxPermissions(this@WeatherHomeActivity).request(*locationPermissions).subscribe { granted ->
                if (granted) requestLocation() else showPermissionDialog()
            }
        }
    }

    var banner: Banner<Int, BannerImageAdapter>? = null
    var menuAdapter: MenuAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_weather_home
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Clicking this layout is the entry point of the widget flow; CameraScanLauncher receives
        // ShowWidgetDialog as the action to run.
        ViewClickBinder.bindClick(findViewById<LinearLayout>(R.id.ctbvgs), WidgetClickHandler())
        val bannerContainer = findViewById<FrameLayout>(R.id.zlmaje_kzbbikb)
        CameraScanLauncher.launch(this, bannerContainer, 1)
        PrefsUtils.put("is_weather", true)
        PrefsUtils.put("isFirst", true)
        val rootLayout = findViewById<RelativeLayout>(R.id.dooiu)
        ScreenHelper.adjustLayout(this, rootLayout)
        // Registered here and removed in onDestroy; settingsObserver is a property initialized at
        // construction, so it exists before initView runs.
        LocationUtils.instance.registerObserver(settingsObserver)
        val imageList = mutableListOf<Int>()
        imageList.add(R.drawable.banner_widget_one)
        imageList.add(R.drawable.banner_widget_two)
        banner = findViewById<Banner<Int, BannerImageAdapter>>(R.id.phkmah)
        val bannerAdapter = BannerImageAdapter(imageList)
        banner?.apply {
            addBannerLifecycleObserver(this@WeatherHomeActivity)
            setIndicator(RectangleIndicator(this@WeatherHomeActivity))
            setAdapter(bannerAdapter)
        }
        // The two drawables are the banner pages, and a page index is what ShowWidgetDialog passes
        // on.
        bannerAdapter.setDatas(imageList)
        banner?.start()
        val mList: MutableList<MenuItem> = ArrayList<MenuItem>()
        // Pinning widgets needs API 26; on older devices, or where the launcher does not support
        // pin requests, the ocivpf layout is hidden and the widget menu item is left out, so the
        // grid shows four or five items.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = AppWidgetManager.getInstance(this)
            if (!appWidgetManager.isRequestPinAppWidgetSupported()) {
                findViewById<LinearLayout>(R.id.ocivpf).visibility = View.GONE
            } else {
                mList.add(MenuItem("桌面小组件", R.drawable.ic_menu_widget))
            }
        } else {
            findViewById<LinearLayout>(R.id.ocivpf).visibility = View.GONE
        }
        mList.add(MenuItem("协议政策", R.drawable.ic_menu_privacy))
        mList.add(MenuItem("意见反馈", R.drawable.ic_menu_feedback))
        mList.add(MenuItem("关于我们", R.drawable.ic_menu_about))
        mList.add(MenuItem("检查更新", R.drawable.ic_menu_update))
        val rv = findViewById<RecyclerView>(R.id.aisr)
        // Four columns, so when the widget item is present the fifth item wraps to a second row.
        rv.layoutManager = GridLayoutManager(this, 4)
        this.menuAdapter = MenuAdapter()
        rv.adapter = menuAdapter
        menuAdapter?.setList(mList)
        menuAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MenuItem
            // Dispatch matches the exact label strings added above; changing a label in one place
            // without the other leaves that item without an action.
            when (item.name) {
                "桌面小组件" -> {
                    CameraScanLauncher.launch(this, DesktopWidgetAction());
                }
                "意见反馈" -> {
                    CameraScanLauncher.launch(this, FeedbackAction())
                }
                "关于我们" -> {
                    CameraScanLauncher.launch(this, AboutAction())
                }
                "协议政策" -> {
                    CameraScanLauncher.launch(this, OpenPrivacyAgreement());
                }
                "检查更新" -> {
                    // Only the update item records an analytics event before its action runs.
                    MobclickAgent.onEvent(this, "jcgx")
                    CameraScanLauncher.launch(this, UpdateAction());
                }
            }
        }
        val open_gps_tv = findViewById<TextView>(R.id.imilor)
        // Binds a function reference to a new OpenPermissionSettings instance, so each click opens
        // PermissionSettingsActivity.
        ViewClickBinder.bindClick(open_gps_tv, OpenPermissionSettings()::invoke)
    }

    /**
     * 检测GPS是否打开
     *
     * @return true 表示开启
     */
    fun isGpsEnabled(): Boolean {
        val locationManager: LocationManager =
            this.getSystemService(LOCATION_SERVICE) as LocationManager
        val isGpsEnabled: Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        return isGpsEnabled
    }

    //是否是有效点击
    var isValidClick = false

    //定位
    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    /**
     * Set from the selected city in onAddressSelected, or to the second city in the two-city
     * widget pick.
     */
    var currentCity: City? = null

    var loadingDialog: LoadingDialogFragment? = null
    /**
     * Reuses one dialog instance so later updateState calls from the observer and locateCity reach
     * the dialog that is on screen.
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment()
        }
        loadingDialog?.show(supportFragmentManager, "")
    }


    fun requestLocation() {
        // The dialog is shown and isValidClick set before locating restarts, so the first update
        // is not dropped and has a dialog to update.
        showLoadingDialog()
        this.isValidClick = true
        LocationUtils.instance.restartLocation()
    }

    private fun startLocation() {
        // Both the permissions and the GPS provider must be on; if either is missing, the tip
        // dialog is shown instead.
        if (PermissionUtils.hasPermissions(
                locationPermissions, this
            ) && isGpsEnabled()
        ) {
            requestLocation()
        } else {
            val tipDialog = PermissionTipDialog(this, 3)
            tipDialog.setListener(PermissionDialogListener())
            tipDialog.show()
        }
    }

    override fun observeData() {
        viewModel.weatherData().observe(this, Observer { dataObj ->
            if (dataObj == null) return@Observer
            try {
                if (dataObj is Exception) {
                    ToastUtils.showToast("服务异常，请稍后重试")
                } else if (dataObj is WeatherResponse) {
                    val provider = dataObj.weatherProvider
                    // Only the "moji" provider stores data and goes on to pinning; any other
                    // provider value does nothing here.
                    if (provider == "hf") {

                    } else if (provider == "moji") {
                        // A missing moji payload ends handling without storing data or pinning.
                        val mojiData = dataObj.mojiData ?: return@Observer
                        PrefsUtils.put("mojiData", Gson().toJson(mojiData))
                        // In the one-city style this stream alone leads to pinning; other styles
                        // wait for the second stream below.
                        if (mode == 1) showManufacturerTip()
                    }
                }
            } catch (ep: Exception) {
                // Errors while serializing or storing the payload show the same toast as a failed
                // request.
                ToastUtils.showToast("服务异常，请稍后重试")
            }
        })

        viewModel.secondWeatherData().observe(this, Observer { dataObj ->
            if (dataObj == null) return@Observer
            try {
                if (dataObj is Exception) {
                    ToastUtils.showToast("服务异常，请稍后重试")
                } else if (dataObj is WeatherResponse) {
                    val provider = dataObj.weatherProvider
                    if (provider == "hf") {

                    } else if (provider == "moji") {
                        val mojiData = dataObj.mojiData ?: return@Observer
                        // Stored under a separate key so the second city's data does not overwrite
                        // "mojiData".
                        PrefsUtils.put("secondMojiData", Gson().toJson(mojiData))
                        // Pins without checking mode, so in the two-city style the second response
                        // is what triggers pinning.
                        showManufacturerTip()
                    }
                }
            } catch (ep: Exception) {
                ToastUtils.showToast("服务异常，请稍后重试")
            }
        })
    }

    var selectedCity: City? = null
    /**
     * Starts at 0 and holds the last picked widget position; 1 selects the one-city style and any
     * other value the two-city style.
     */
    var mode = 0

    private fun applyMode(value: Int) {
        mode = value
    }

    private fun refreshWeather(city: City?) {
        val headers: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"

        val body: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        // city must not be null; the non-null assertion throws otherwise.
        val c = city!!
        // Null fields are sent as empty strings; for example, a city with province "P", city "C"
        // and no district yields province=P, city=C, area="".
        body["province"] = c.province ?: ""
        body["city"] = c.city ?: ""
        body["area"] = c.district ?: ""
        // Sent through requestWeather, whereas showCityWeather builds the same body and uses
        // postWeather.
        viewModel.requestWeather(headers, body)
    }

    fun showManufacturerTip() {
        // Uppercasing with the default locale lets the comparison ignore how the manufacturer
        // string is cased.
        val manufacturer = DeviceUtils.getManufacturer().uppercase(Locale.getDefault())
        if (manufacturer == "VIVO" || manufacturer == "XIAOMI") {
            // On these two manufacturers no pin request is made; only the toast is shown.
            ToastUtils.showToast("请设置手动添加")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = AppWidgetManager.getInstance(this)
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                // The style is saved before the pin request so it is already in preferences when
                // the request is made.
                PrefsUtils.put("widgetStyle", mode)
                WidgetPinner.requestPin(this, mode)
            }
        }
    }

    private fun showCityWeather(city: City?) {
        val headers: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"

        val body: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        val c = city!!
        body["province"] = c.province ?: ""
        body["city"] = c.city ?: ""
        body["area"] = c.district ?: ""
        viewModel.postWeather(headers, body)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; any return from request 999 loads the second city, provided
        // the list now holds at least two.
        if (requestCode == 999 && CityManager.getCities().size >= 2) {
            selectedCity = CityManager.getCities()[1]
            refreshWeather(selectedCity)
        }
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.lcmsl_rlas).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun createViewModel(): ForecastContract {
        // Resolves the view model through Koin with no qualifier and no parameters.
        return getViewModel(ForecastContract::class, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        banner?.destroy()
        progressDialog?.cancel()
        // Unregisters the observer that initView registered on the shared LocationUtils instance.
        LocationUtils.instance.deleteObserver(settingsObserver)
    }

    val settingsObserver: LocationObserver = LocationObserver()

    fun showPermissionDialog() {
        // Unlike startLocation, this dialog gets no confirm listener, so confirming it does not
        // request permissions again.
        val dialog = PermissionTipDialog(this, 3)
        dialog.show()
    }

    var locationResult: LocationInfo? = null

    fun locateCity() {
        // With network and GPS on, the failure toast is shown; with GPS off, the address picker
        // lets the user enter an address by hand; without network, only a toast is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            if (isGpsEnabled()) {
                ToastUtils.showToast("定位失败")
            } else {
                ToastUtils.showToast("请打开系统定位开关")
                showAddressPicker()
            }
        } else {
            ToastUtils.showToast("请连接网络")
        }
        // Runs on every path, so the loading dialog always moves to state 3 after a failed locate.
        loadingDialog?.updateState(3)
    }

    fun onAddressSelected(address: String, isFromLocation: Boolean) {
        // The dialog shows the address passed in, but the weather request below uses CityManager's
        // selected city.
        loadingDialog?.updateState(2, address);
        // The event is posted on the main looper 100 ms later rather than at once.
        mainHandler.postDelayed(Runnable {
            EventBus.getDefault().post(CityEvent(1, "city_select"))
        }, 100)
        currentCity = CityManager.getSelectedCity()
        // Nothing is requested when CityManager has no selected city.
        currentCity?.let {
            if (mode == 1) {
                showCityWeather(it)
            } else {
                showCityWeather(it)
                // The two-city style needs a second city; with fewer than two cities the user is
                // sent to pick one through request 999.
                if (CityManager.getCities().size < 2) {
                    val intent = Intent(this, CitySelectActivity::class.java)
                    intent.putExtra("keyType", 3)
                    startActivityForResult(intent, 999)
                } else {
                    // When two cities exist, index 0 is sent through refreshWeather.
                    selectedCity = CityManager.getCities()[0]
                    refreshWeather(selectedCity)
                }
            }
        }
    }

    val mainHandler = Handler(Looper.getMainLooper())

    fun showAddressPicker() {
        val dialog = AddressPickerDialog()
        dialog.setCallback(object : AddressSelectCallback {
            // Reports that addresses from this picker are manual entries, not location results.
            override fun isFromLocation(): Boolean {
                return false
            }

            override fun onCompleted(address: String, isFromLocation: Boolean) {
                onAddressSelected(address, isFromLocation)
            }
        })
        dialog.show(supportFragmentManager, "")
    }

    var progressDialog: Job? = null
}
