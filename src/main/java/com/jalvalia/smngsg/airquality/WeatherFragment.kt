/*
 * Shows one city's weather. initView wires the views and EventBus, loadWeather sends a request on
 * ForecastContract's second channel, and showWeather fills the page from the answer. showWeather
 * also keeps the last MojiData, HfData and the rain and sun day lists, which the getters, tab
 * styling and list actions read later. Scroll state goes out as CityEvent posts, and a
 * scroll-to-top request comes back in through onEvent.
 */
package com.jalvalia.smngsg.airquality

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adapter.forecast.DailyAdapter
import com.adapter.forecast.LifeIndexAdapter
import com.data.model.City
import com.data.model.CityEvent
import com.data.model.weather.DayWeather
import com.data.model.weather.HfData
import com.data.model.weather.MojiData
import com.data.model.weather.WeatherResponse
import com.forecast.viewmodel.ForecastContract
import com.model.weather.DailyItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tj.weather.cool.R
import com.weather.app.base.BaseFragment
import core.common.util.WeatherIconMapper
import lib.util.AqiUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.jvm.internal.Ref

/** One saved city's page on the home tab: its weather now, the days ahead and the life index. */
class WeatherFragment : BaseFragment() {
    private lateinit var viewModel: ForecastContract
    private var city: City? = null
    private var mojiData: MojiData? = null
    private var hfData: HfData? = null
    private var forecastItems: MutableList<DailyItem>? = null
    /**
     * 0 is today and 1 is tomorrow; styleTabs reads forecast index selectedTab + 1.
     */
    private var selectedTab = 0
    private var scrolledDown = false
    /**
     * The counts and lists sit in Ref holders, so the list actions receive the holder itself and
     * showWeather can update element in place.
     */
    private val sumRainDay = Ref.IntRef()
    private val sumSunDay = Ref.IntRef()
    private val rainDays = Ref.ObjectRef<List<DayWeather>>().apply { element = emptyList() }
    private val sunDays = Ref.ObjectRef<List<DayWeather>>().apply { element = emptyList() }

    override fun getLayoutId() = R.layout.fragment_weather

    fun getCityInfo(): City? = city

    fun getSubtitle(): String? = city?.district

    fun getCityTitle(): String? = city?.city

    fun getCityName(): String? = city?.province

    fun getForecastItems(): List<DailyItem>? = forecastItems

    fun getHeader(): HfData? = hfData

    fun getWeatherDetail(): MojiData? = mojiData

    override fun initView() {
        // A missing argument leaves city null, and loadWeather then sends nothing.
        city = arguments?.getSerializable(ARG_CITY) as City?
        EventBus.getDefault().register(this)
        viewModel = getViewModel()
        // Tied to viewLifecycleOwner, so answers stop reaching the page once its view is
        // destroyed.
        viewModel.weatherLiveData().observe(viewLifecycleOwner) { showWeather(it) }
        val view = requireView()
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { RefreshAction(this, it)() }
        view.findViewById<TextView>(R.id.tab_today).setOnClickListener { ShowTodayTabAction(this)() }
        view.findViewById<TextView>(R.id.tab_tomorrow).setOnClickListener {
            selectedTab = 1
            StyleTabsAction(this)()
        }
        view.findViewById<TextView>(R.id.rain_days).setOnClickListener { ShowRainListAction(sumRainDay, this, rainDays)() }
        view.findViewById<TextView>(R.id.sun_days).setOnClickListener { ShowSunListAction(sumSunDay, this, sunDays)() }
        view.findViewById<TextView>(R.id.fifteen_days).setOnClickListener { OpenCityAction(this)() }
        view.findViewById<TextView>(R.id.current_temp).setOnClickListener { OpenCityAction(this)() }
        view.findViewById<TextView>(R.id.more_days).setOnClickListener { OpenCityAction(this)() }
        view.findViewById<TextView>(R.id.aqi).setOnClickListener {
            startActivity(Intent(requireActivity(), AirQualityActivity::class.java))
        }
        view.findViewById<RecyclerView>(R.id.daily_list).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(R.id.index_list).layoutManager = GridLayoutManager(requireContext(), 3)
        view.findViewById<NestedScrollView>(R.id.scroll).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                val down = scrollY > 0
                // Posts only when crossing the top: scrolling from 0 to 40 posts scrollDown once,
                // further scrolling posts nothing, and returning to 0 posts scrollUp. A null city
                // sends code -1.
                if (down != scrolledDown) {
                    scrolledDown = down
                    EventBus.getDefault().post(CityEvent(city?.cityId ?: -1, if (down) "scrollDown" else "scrollUp"))
                }
            })
        loadWeather()
    }

    /** Asks for this city's weather; the answer arrives in showWeather. */
    fun loadWeather() {
        val city = city ?: return
        val headers = linkedMapOf<String, Any>("Content-Type" to "application/x-www-form-urlencoded")
        // Null name parts go as empty strings, so all three keys are always sent.
        val params = linkedMapOf<String, Any>(
            "province" to (city.province ?: ""), "city" to (city.city ?: ""), "area" to (city.district ?: "")
        )
        viewModel.requestWeather(headers, params)
    }

    private fun showWeather(data: Any?) {
        // Anything other than a WeatherResponse with mojiData, such as the Exception of a failed
        // request, returns here and leaves the page as it was.
        val response = data as? WeatherResponse ?: return
        val moji = response.mojiData ?: return
        mojiData = moji
        hfData = response.hfData
        // The data is stored before this check, so the getters still answer after the view is
        // gone.
        val view = view ?: return
        val condition = moji.condition
        view.findViewById<TextView>(R.id.current_temp).text = "${condition?.temp ?: "--"}°"
        // E.g. "多云", wind "东北风" level "3" and humidity "65" read "多云  东北风 3级  湿度65%".
        view.findViewById<TextView>(R.id.current_condition).text =
            "${condition?.condition ?: ""}  ${condition?.windDir ?: ""} ${condition?.windLevel ?: ""}级  湿度${condition?.humidity ?: ""}%"
        // A missing or non-numeric conditionId, or a non-numeric AQI value below, leaves that view
        // unchanged.
        condition?.conditionId?.toIntOrNull()?.let {
            view.findViewById<ImageView>(R.id.current_icon).setImageResource(WeatherIconMapper.icon(it))
        }
        moji.aqi?.value?.toIntOrNull()?.let {
            view.findViewById<TextView>(R.id.aqi).apply {
                text = "空气${AqiUtils.getAqiLevel(it)} $it"
                setTextColor(AqiUtils.getAqiColor(it))
            }
        }
        val days = ArrayList(moji.forecast ?: emptyList())
        // Forecast entry 0 is left out of the lists and counts, just as styleTabs starts at index
        // 1; 16 entries give 15 rows.
        if (days.isNotEmpty()) days.removeAt(0)
        // Matching is by substring, so "小雨转晴" holds both characters and counts as both a rain day
        // and a sun day.
        rainDays.element = days.filter { it.conditionDay?.contains("雨") == true }
        sunDays.element = days.filter { it.conditionDay?.contains("晴") == true }
        sumRainDay.element = rainDays.element.size
        sumSunDay.element = sunDays.element.size
        view.findViewById<TextView>(R.id.rain_days).text = "${sumRainDay.element}天有雨"
        view.findViewById<TextView>(R.id.sun_days).text = "${sumSunDay.element}天晴"
        val dailyAdapter = DailyAdapter()
        view.findViewById<RecyclerView>(R.id.daily_list).adapter = dailyAdapter
        dailyAdapter.setList(days)
        dailyAdapter.setOnItemClickListener { _, _, _ -> OpenCityAction(this)() }
        // Only the first non-empty list in the map's iteration order is used; a null or all-empty
        // map leaves forecastItems null.
        forecastItems = moji.liveIndex?.values?.firstOrNull { it.isNotEmpty() }
            ?.map { DailyItem(it.name, it.status, R.drawable.weather_sunny, R.drawable.weather_cloudy, it.desc) }
            ?.toMutableList()
        val indexAdapter = LifeIndexAdapter()
        view.findViewById<RecyclerView>(R.id.index_list).adapter = indexAdapter
        indexAdapter.setList(forecastItems)
        // The detail action receives only the fragment and the tapped position.
        indexAdapter.setOnItemClickListener { _, _, position -> ShowDetailDialogAction(this, position)() }
        styleTabs()
    }

    fun showTodayTab() {
        selectedTab = 0
        styleTabs()
    }

    /** Highlights the chosen tab and shows that day's summary. */
    fun styleTabs() {
        val view = view ?: return
        val tabs = listOf(view.findViewById<TextView>(R.id.tab_today), view.findViewById<TextView>(R.id.tab_tomorrow))
        // The chosen tab is white and the other is a translucent white.
        tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == selectedTab) Color.WHITE else Color.parseColor("#B3FFFFFF")) }
        // getOrNull keeps short forecasts from throwing: with fewer than three entries, the
        // tomorrow tab shows an empty summary. Otherwise "晴", 12 and 20 read "晴 12~20°".
        val day = mojiData?.forecast?.getOrNull(selectedTab + 1)
        view.findViewById<TextView>(R.id.tab_summary).text =
            if (day == null) "" else "${day.conditionDay ?: ""} ${day.tempNight ?: ""}~${day.tempDay ?: ""}°"
    }

    /** A page change to this city brings its page back to the top. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CityEvent) {
        // Only "up" events for this city's id act; the scrollDown and scrollUp events this class
        // posts never match.
        if (event.login == "up" && event.code == city?.cityId) {
            view?.findViewById<NestedScrollView>(R.id.scroll)?.scrollTo(0, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private const val ARG_CITY = "city"
        private const val ARG_TYPE = "type"

        fun newInstance(type: Int, city: City) = WeatherFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TYPE, type)
                putSerializable(ARG_CITY, city)
            }
        }
    }
}
