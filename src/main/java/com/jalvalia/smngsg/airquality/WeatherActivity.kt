/*
 * Shows a weather screen for the City passed in the intent. initView stores the city, checks the
 * network and asks the view model for weather. observeData sends each LiveData value to
 * onWeatherChanged, which fills the header views, the daily list, the cooling-day and rain-day
 * summaries, the AQI text and a life-index grid from the moji payload. Tapping a day rewrites the
 * header from that DayWeather through selectDay, and tapping a life index opens a dialog.
 * mojiWeather and indexList are written by onWeatherChanged and read by the click handlers, so
 * clicks always reflect the latest response.
 */
package com.jalvalia.smngsg.airquality

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adapter.forecast.DailyAdapter
import com.adapter.forecast.LifeIndexAdapter
import app.location.util.PrefsUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.model.City
import com.model.weather.DailyItem
import com.data.model.weather.CityData
import com.data.model.weather.DayWeather
import com.data.model.weather.HfData
import com.data.model.weather.MojiData
import com.data.model.weather.WeatherResponse
import com.tj.weather.cool.R
import com.forecast.viewmodel.ForecastContract
import com.weather.app.base.BaseVmActivity
import com.widget.chart.RainChart
import com.widget.chart.TemperatureChart
import core.common.util.AqiColorUtils
import app.location.util.ViewClickBinder
import core.common.util.DateUtils
import core.common.util.LunarUtils
import app.location.util.NetworkUtils
import app.location.util.ScreenHelper
import app.location.util.ToastUtils
import core.common.util.WeatherIconMapper
import com.ui.dialog.DailyForecastDialog
import core.ui.util.ThreadUtils
import java.util.ArrayList
import java.util.LinkedHashMap
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ext.view.applyTextColor
import core.common.util.ForecastDays

class WeatherActivity : BaseVmActivity<ForecastContract>() {

    /**
     * Backing list for the daily adapter; it is cleared and refilled on each response, so the
     * adapter and onItemClick share the same DayWeather objects whose isSelected flags get
     * toggled.
     */
    private val dailyList: MutableList<DayWeather> = mutableListOf()

    /**
     * Read from the "city" intent extra in initView; while it is null, updateLocationTitle skips
     * the title and the request.
     */
    private var cityInfo: City? = null
    /**
     * Last moji payload; only its forecast is used later, as an argument to DailyForecastDialog.
     */
    private var mojiWeather: MojiData? = null
    /**
     * Read only by onIndexClick; the safe calls turn a null value into a null dialog argument.
     */
    private var hfData: HfData? = null
    /**
     * Null until a non-empty liveIndex group arrives; onIndexClick indexes it by the tapped grid
     * position, so it must be the same list handed to LifeIndexAdapter.
     */
    private var indexList: MutableList<DailyItem>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_weather
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // The observer is tied to this activity's lifecycle and passes every emission, untyped, to
        // onWeatherChanged.
        viewModel.weatherLiveData().observe(this) { data -> onWeatherChanged(data) }
    }

    /**
     * Takes Any because the LiveData may carry either an Exception or a WeatherResponse. A null
     * value is ignored. Anything thrown while binding, such as a failed !! check, a toInt parse
     * error or a short forecast list, is caught below and shows the same toast as a service error,
     * leaving the views partly updated.
     */
    private fun onWeatherChanged(data: Any?) {
        data ?: return

        try {
            when (data) {
                is Exception -> {
                    ToastUtils.showToast("服务异常，请稍后重试")
                    return
                }

                is WeatherResponse -> {
                    // Only the "moji" value changes the UI; any other provider value leaves every
                    // view as it was.
                    val provider = data.weatherProvider
                    when (provider) {
                        "hf" -> {

                        }

                        "moji" -> {
                            // With no moji payload the method returns before touching any view.
                            data.mojiData ?: return
                            this.mojiWeather = data.mojiData
                            // The header is taken from forecast[1], the second entry; a list with
                            // fewer than two entries throws and ends in the catch block.
                            findViewById<TextView>(R.id.imyd).text = data.mojiData?.forecast!![1]?.conditionDay
                            findViewById<ImageView>(R.id.pabnbl_kifrmlh).setImageResource(WeatherIconMapper.icon(data.mojiData?.forecast!![1]?.conditionIdDay!!.toInt()))
                            // Ordered low to high whichever of day and night is warmer, e.g.
                            // tempNight "18" and tempDay "25" give "18~25°".
                            findViewById<TextView>(R.id.acarc_mqfaav).text = Math.min(data.mojiData?.forecast!![1]?.tempNight!!.toInt(), data.mojiData?.forecast!![1]?.tempDay!!.toInt())
                                .toString() + '~' + Math.max(data.mojiData?.forecast!![1]?.tempNight!!.toInt(), data.mojiData?.forecast!![1]?.tempDay!!.toInt()) + '°'
                            findViewById<TextView>(R.id.kbvkw).text = data.mojiData?.condition!!.windLevel + "级"
                            findViewById<TextView>(R.id.rfbx_wrej).text = data.mojiData?.condition!!.windDir.toString()
                            findViewById<TextView>(R.id.gtqup).text = data.mojiData?.condition!!.humidity + "%"
                            // Sunrise and sunset arrive as full timestamps and are cut down to
                            // hour and minute, e.g. "yyyy-MM-dd 06:12:00" becomes "06:12".
                            findViewById<TextView>(R.id.kljalr_aoembs).text = DateUtils.formatDate(DateUtils.parseDate(data.mojiData?.condition?.sunRise, "yyyy-MM-dd HH:mm:ss"), "HH:mm")
                            findViewById<TextView>(R.id.hodojtr).text = DateUtils.formatDate(DateUtils.parseDate(data.mojiData?.condition?.sunSet, "yyyy-MM-dd HH:mm:ss"), "HH:mm")
                            val sun = data.mojiData?.forecast!![1]?.moonphase
                            // A missing moon phase clears the text instead of leaving the previous
                            // value.
                            findViewById<TextView>(R.id.bekjxw).text = if (sun == null) null else WeatherIconMapper.moonPhase(sun)
                            // Scans every liveIndex group for entries with code 21, the same code
                            // mapped to the index_uv drawables below; the last match wins, and
                            // condition.uvi plus "级" is used when no match has a status.
                            var uvLevel: CharSequence? = ""
                            if (data.mojiData?.liveIndex != null && data.mojiData?.liveIndex!!.isNotEmpty()) {
                                for ((_, value) in data.mojiData?.liveIndex!!) {
                                    if (value.isNotEmpty()) {
                                        for (cityData in value) {
                                            if (cityData.code == 21) {
                                                uvLevel = cityData.status!!
                                            }
                                        }
                                    }
                                }
                            }
                            if (uvLevel.isNullOrEmpty()) {
                                uvLevel = data.mojiData?.condition!!.uvi + "级"
                            }
                            // Shows the night temperature of the same second forecast entry.
                            findViewById<TextView>(R.id.rzqalg_mwle).text = data.mojiData?.forecast!![1]?.tempNight + "°"
                            // Each of these helpers makes its own copy or trim of the forecast, so
                            // their order does not matter; showDate gets updatetime, parsed with
                            // the full timestamp default pattern.
                            dailyList(data.mojiData?.forecast!!)
                            rainDays(data.mojiData?.forecast!!)
                            showRainDays(data.mojiData?.forecast!!)
                            showDate(data.mojiData!!.condition!!.updatetime)
                            // The AQI value is parsed three times; the level string from
                            // WeatherIconMapper.aqiLevel is both shown and used to pick the
                            // colour.
                            showAqi(data.mojiData?.aqi!!.value!!.toInt(), WeatherIconMapper.aqiLevel(data.mojiData?.aqi!!.value!!.toInt()), AqiColorUtils.aqiColor(WeatherIconMapper.aqiLevel(data.mojiData?.aqi!!.value!!.toInt())))
                            // Each non-empty group replaces indexList and rebinds the grid, so the
                            // grid ends up showing the last non-empty group in the map's iteration
                            // order.
                            if (data.mojiData?.liveIndex != null && data.mojiData?.liveIndex!!.isNotEmpty()) {
                                val map = data.mojiData?.liveIndex
                                for ((_, value) in map!!) {
                                    if (value.isNotEmpty()) {
                                        indexList = ArrayList()
                                        for (cityData in value) {
                                            when (cityData.code) {
                                                5 -> addIndex(cityData, R.drawable.index_cold, R.drawable.index_cold_tag)
                                                26 -> addIndex(cityData, R.drawable.index_sport, R.drawable.index_sport_tag)
                                                20 -> addIndex(cityData, R.drawable.index_dressing, R.drawable.index_dressing_tag)
                                                12 -> addIndex(cityData, R.drawable.index_car_wash, R.drawable.index_car_wash_tag)
                                                14 -> addIndex(cityData, R.drawable.index_drying, R.drawable.index_drying_tag)
                                                21 -> addIndex(cityData, R.drawable.index_uv, R.drawable.index_uv_tag)
                                                // Codes 32 and 18 get fixed titles, while addIndex
                                                // takes the title from CityData.name; codes not
                                                // listed here are skipped.
                                                32 -> indexList?.add(DailyItem("过敏指数", cityData.status, R.drawable.index_allergy, R.drawable.index_allergy_tag, cityData.desc))
                                                18 -> indexList?.add(DailyItem("污染指数", cityData.status, R.drawable.index_pollution, R.drawable.index_pollution_tag, cityData.desc))
                                            }
                                        }
                                        showIndexList()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ToastUtils.showToast("服务异常，请稍后重试")
        }
    }

    /**
     * Clears every selection flag and sets only the tapped one. Because the flags live on the
     * shared DayWeather objects, the highlight survives rebinding. notifyDataSetChanged redraws
     * all rows so the old highlight disappears.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ThreadUtils.launch(this) {
            // 批量更新选中状态
            adapter.data.forEach { (it as DayWeather).isSelected = false }
            (adapter.data[position] as DayWeather).isSelected = true
            val dayWeather = adapter.getItem(position) as DayWeather
            // 更新天气详情
            selectDay(dayWeather)

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The city name is read back from the title TextView that updateLocationTitle fills; a null
     * indexList gives a null item to the dialog.
     */
    private fun onIndexClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val city = findViewById<TextView>(R.id.hley_ndjvy).text.toString()
        val dailyItem = indexList?.get(position)


        DailyForecastDialog(this, city, dailyItem, hfData?.forecastsDaily?.dailyForecasts, mojiWeather?.forecast).show()
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written each time the screen is created; the summary click handlers write
        // "isFirst" again.
        PrefsUtils.put("is_weather", true)
        PrefsUtils.put("isFirst", true)

        // A missing extra yields null rather than an exception.
        cityInfo = intent.getSerializableExtra("city") as City?

        ScreenHelper.adjustLayout(this, findViewById(R.id.vvalth_jewy))

        // Performs the first load; the click bound below repeats the same network check and
        // request.
        updateLocationTitle()

        // 绑定刷新点击
        ViewClickBinder.bindClick(findViewById<TextView>(R.id.klyh), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                updateLocationTitle()
            }
        })
        // The back button simply finishes the activity.
        ViewClickBinder.bindClick(findViewById<ImageButton>(R.id.jahms_lqxbdi), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                finish()
            }
        })


    }

    /**
     * Appends only when indexList is non-null, which onWeatherChanged ensures by creating the list
     * before calling this.
     */
    private fun addIndex(data: CityData, icon: Int, tag: Int) {
        indexList?.add(DailyItem(data.name, data.status, icon, tag, data.desc))
    }

    /**
     * Resolves the view model through Koin with no qualifier and no parameters.
     */
    override fun createViewModel(): ForecastContract {
        return getViewModel(
            ForecastContract::class,
            null,
            null
        )
    }

    /**
     * Trimming works on the field, not on the caller's list. dailyList[0] throws when nothing is
     * left after dropYesterday. A new adapter is created for each response.
     */
    private fun dailyList(forecastsDaily: List<DayWeather>) {
        // 清空原有数据，避免重复叠加
        dailyList.clear()
        dailyList.addAll(forecastsDaily)
        ForecastDays.dropYesterday(dailyList)

        // 默认选中第一项
        dailyList[0].isSelected = true
        val dailyAdapter = DailyAdapter()
        findViewById<RecyclerView>(R.id.fipnt).adapter = dailyAdapter
        dailyAdapter.setList(dailyList)

        // 设置点击事件，点击时更新选中状态并刷新

        dailyAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemClick(adapter, view, position)
        }
    }

    /**
     * Counts cooling days, not rain: a day counts when its daytime temperature is at least 3
     * degrees below the previous day's. For example, tempDay 25, 21, 20, 16 gives drops of 4, 1
     * and 4, so sumDay is 2. The lowest min(day, night) only moves on a strict decrease, so on
     * ties the earliest date is kept. The loop walks forecastsDaily as given, while the chart uses
     * the trimmed list.
     */
    private fun rainDays(forecastsDaily: List<DayWeather>) {
        val list = ArrayList<DayWeather>()
        list.addAll(forecastsDaily)
        ForecastDays.dropYesterday(list)
        var rainListOf: MutableList<DayWeather> = ArrayList()
        var sumDay = 0
        var date = ""
        var previous: DayWeather? = null
        var minTemp = 0
        // 统计白天温度比前一天低3度及以上的天数，并记录最低温出现的日期
        for (dayWeather in forecastsDaily) {
            if (previous == null) {
                minTemp = Math.min(dayWeather.tempDay!!.toInt(), dayWeather.tempNight!!.toInt())
                date = DateUtils.formatDate(DateUtils.parseDate(dayWeather.predictDate, "yyyy-MM-dd"), "MM月dd日")
            } else {
                if (previous.tempDay!!.toInt() - dayWeather.tempDay!!.toInt() >= 3) {
                    rainListOf.add(dayWeather)
                    sumDay++
                }
                if (minTemp - Math.min(dayWeather.tempDay!!.toInt(), dayWeather.tempNight!!.toInt()) > 0) {
                    minTemp = Math.min(dayWeather.tempDay!!.toInt(), dayWeather.tempNight!!.toInt())
                    date = DateUtils.formatDate(DateUtils.parseDate(dayWeather.predictDate, "yyyy-MM-dd"), "MM月dd日")
                }
            }
            previous = dayWeather
        }
        // The count appears in two views, one with the "天降温" suffix and one as a bare number.
        findViewById<TextView>(R.id.cbppac).text = "${sumDay}天降温"
        findViewById<TextView>(R.id.kwvv_oior).text = sumDay.toString()
        findViewById<TextView>(R.id.ccvrds_kgtakw).text = "最低温将于" + date + "前后出现"

        // The handler captures this call's sumDay and rainListOf; with a count of 0 a tap only
        // writes the flags.
        ViewClickBinder.bindClick(findViewById<TextView>(R.id.cbppac), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                ThreadUtils.launch(this@WeatherActivity) {
                    PrefsUtils.put("isFirst", true)
                    PrefsUtils.put("isFirst1", true)
                    if (sumDay != 0) {
                        DayListActivity.start(this@WeatherActivity, rainListOf, cityInfo)
                    }
                }
            }
        })

        // The chart is shown only when at least 8 days remain after trimming; otherwise it is
        // hidden.
        if (list.size < 8) findViewById<TemperatureChart>(R.id.ognlvn_doxzh).visibility = View.GONE
        else {
            findViewById<TemperatureChart>(R.id.ognlvn_doxzh).visibility = View.VISIBLE
            findViewById<TemperatureChart>(R.id.ognlvn_doxzh).setData(list)
        }
    }


    /**
     * Rewrites the same header views that the moji branch fills, but from the tapped day's own
     * fields (daytime wind). showDate gets the date-only pattern because predictDate has no time
     * part.
     */
    @SuppressLint("SetTextI18n")
    private fun selectDay(dayWeather: DayWeather) {

        val min = kotlin.math.min(dayWeather.tempNight!!.toInt(), dayWeather.tempDay!!.toInt())


        findViewById<TextView>(R.id.acarc_mqfaav).text =
            min.toString() + '~' + Math.max(dayWeather.tempNight!!.toInt(), dayWeather.tempDay!!.toInt()) + '°'

        showDate(dayWeather.predictDate, "yyyy-MM-dd")
        findViewById<TextView>(R.id.imyd).text = dayWeather.conditionDay
        val imageView = findViewById<ImageView>(R.id.pabnbl_kifrmlh)
        imageView.setImageResource(WeatherIconMapper.icon(dayWeather.conditionIdDay!!.toInt()))
        findViewById<TextView>(R.id.kbvkw).text = dayWeather.windLevelDay + "级"
        findViewById<TextView>(R.id.rfbx_wrej).text = dayWeather.windDirDay
        findViewById<TextView>(R.id.gtqup).text = dayWeather.humidity + "%"

        findViewById<TextView>(R.id.kljalr_aoembs).text =
            DateUtils.formatDate(DateUtils.parseDate(dayWeather.sunrise, "yyyy-MM-dd HH:mm:ss"), "HH:mm")


        findViewById<TextView>(R.id.hodojtr).text =
            DateUtils.formatDate(DateUtils.parseDate(dayWeather.sunset, "yyyy-MM-dd HH:mm:ss"), "HH:mm")

        findViewById<TextView>(R.id.rzqalg_mwle).text = dayWeather.tempNight + "°"


        val sun = dayWeather.moonphase
        findViewById<TextView>(R.id.bekjxw).text =
            if (sun == null) null else WeatherIconMapper.moonPhase(sun)
    }

    /**
     * Counts trimmed days whose daytime condition text contains "雨"; a null conditionDay throws.
     */
    private fun showRainDays(forecastsDaily: List<DayWeather>) {
        val list = ArrayList<DayWeather>()
        var rainListOf: MutableList<DayWeather> = ArrayList()
        list.addAll(forecastsDaily)
        ForecastDays.dropYesterday(list)
        var sumDay = 0
        for (dayWeather in list) {
            if (dayWeather.conditionDay!!.contains("雨")) {
                rainListOf.add(dayWeather)
                sumDay++
            }
        }

        // The same summary-and-bare-number pair as in rainDays, with its own click handler below.
        findViewById<TextView>(R.id.uiaajb).text = "${sumDay}天有雨"
        findViewById<TextView>(R.id.dnie_eaqnt).text = sumDay.toString()


        ViewClickBinder.bindClick(findViewById<TextView>(R.id.uiaajb), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                ThreadUtils.launch(this@WeatherActivity) {
                    PrefsUtils.put("isFirst", true)
                    PrefsUtils.put("isFirst1", true)
                    if (sumDay != 0) {
                        DayListActivity.start(this@WeatherActivity, rainListOf, cityInfo)
                    }
                }
            }
        })

        // Uses the same 8-day threshold as the temperature chart.
        if (list.size < 8) findViewById<RainChart>(R.id.illgah_bmndh).visibility = View.GONE
        else {
            findViewById<RainChart>(R.id.illgah_bmndh).visibility = View.VISIBLE
            findViewById<RainChart>(R.id.illgah_bmndh).setData(list)
        }
    }


    /**
     * A three-column vertical grid with a fresh adapter on every call; the click listener reads
     * indexList, the same list passed to setList.
     */
    private fun showIndexList() {
        findViewById<RecyclerView>(R.id.ssjane).layoutManager =
            GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        val lifeIndexAdapter = LifeIndexAdapter()
        findViewById<RecyclerView>(R.id.ssjane).adapter = lifeIndexAdapter
        lifeIndexAdapter.setList(indexList)
        lifeIndexAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onIndexClick(adapter, view, position)
        }
    }


    /**
     * The level text comes first, then the number, e.g. level "L" with aqi 75 shows "L75".
     */
    @SuppressLint("SetTextI18n")
    private fun showAqi(aqi: Int, aqiLevel: String?, color: Int) {
        findViewById<TextView>(R.id.iciphxa_rlpj).text = aqiLevel + aqi
        val temp = findViewById<TextView>(R.id.iciphxa_rlpj)

        temp.applyTextColor(color)
    }

    @SuppressLint("SetTextI18n")
    private fun showDate(date: String?, type: String = "yyyy-MM-dd HH:mm:ss") {
        val dateParts = DateUtils.toDateParts(DateUtils.parseDate(date, type))
        val lunar = LunarUtils.lunar(dateParts[0], dateParts[1], dateParts[2])
        findViewById<TextView>(R.id.ucfrkao).text =
            dateParts[0].toString() + "年" + dateParts[1] + "月"
        findViewById<TextView>(R.id.niczwq).text =
            dateParts[1].toString() + "月" + dateParts[2] + "日"
        findViewById<TextView>(R.id.wedkcvw_jbgujyj).text =
            lunar[0] + lunar[1]

        findViewById<TextView>(R.id.edxeu).text =
            dateParts[1].toString() + "月" + dateParts[2] + "日" + " " + DateUtils.dateToStr(date)
    }


    /**
     * Public, and it throws if cityInfo is null; the only shown caller checks for null first. Null
     * address fields are sent as empty strings, and LinkedHashMap keeps the parameter order.
     */
    fun requestWeather() {
        val header: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        header.put("Content-Type", "application/x-www-form-urlencoded")

        val params: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        params.put("province", cityInfo!!.province ?: "")
        params.put("city", cityInfo!!.city ?: "")
        params.put("area", cityInfo!!.district ?: "")
        viewModel.requestWeather(header, params)
    }

    private fun updateLocationTitle() {
        // Offline, the content scroll view is hidden, the other layout is shown and no request is
        // made; online with a null cityInfo, nothing changes.
        if (NetworkUtils.isNetworkAvailable()) {
            if (cityInfo != null) {
                // The title falls back from district to city to province; the district and city
                // are skipped when empty, but the province only when null.
                findViewById<TextView>(R.id.hley_ndjvy).text =
                    if (!cityInfo!!.district.isNullOrEmpty()) cityInfo!!.district else if (!cityInfo!!.city
                            .isNullOrEmpty()
                    ) cityInfo!!.city else if (cityInfo!!.province != null) cityInfo!!.province else ""
                findViewById<ScrollView>(R.id.zsawruh).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.txmt_tfmuc).visibility = View.GONE
                requestWeather()
            }
        } else {
            findViewById<ScrollView>(R.id.zsawruh).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.txmt_tfmuc).visibility = View.VISIBLE

            ToastUtils.showToast("网络不可用")
        }
    }
}
