/*
 * Exercises WeatherActivity and AirQualityActivity directly, building each from an intent or from
 * stored state rather than through the main tabs. Tests that need answers first start
 * StandInServer. Because those answers arrive off the main thread, waitFor polls until a view
 * holds text before anything is asserted. text reads a TextView's string by id under any root,
 * usually the window's decor view. One test removes network capabilities to reach the offline
 * page, and another feeds the permission result callback by hand.
 */
package com.jalvalia.smngsg.airquality

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.service.StandInServer
import app.location.util.CityManager
import chart.BarChartView
import com.app.model.LocationInfo
import com.data.model.City
import com.data.model.weather.DayWeather
import com.tj.weather.cool.R
import com.tj.weather.cool.idle
import com.tj.weather.cool.waitFor
import com.ui.dialog.DailyForecastDialog
import com.widget.chart.RainChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WeatherScreensTest {
    /**
     * WeatherActivity reads this City from its city extra.
     */
    private val chaoyang = City("北京市", "北京市", "朝阳区", 110105)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun fifteenDayViewShowsTodayCountsChartsAndIndex() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(WeatherActivity::class.java, Intent().putExtra("city", chaoyang)).setup().get()
        val root = activity.window.decorView
        // imyd stays empty until the forecast is bound, so it gates every assertion below.
        waitFor { text(root, R.id.imyd).isNotEmpty() }
        assertEquals("朝阳区", text(root, R.id.hley_ndjvy))
        assertEquals("多云", text(root, R.id.imyd))
        // These values come from StandInServer's answer for 110105: the temperature range, the air
        // quality label with its value 55, the counts of cooling and rainy days, and two date
        // labels.
        assertEquals("-1~7°", text(root, R.id.acarc_mqfaav))
        assertEquals("良55", text(root, R.id.iciphxa_rlpj))
        assertEquals("3天降温", text(root, R.id.cbppac))
        assertEquals("3天有雨", text(root, R.id.uiaajb))
        assertEquals("2026年12月", text(root, R.id.ucfrkao))
        assertEquals("冬月初八", text(root, R.id.wedkcvw_jbgujyj))
        assertEquals(View.VISIBLE, activity.findViewById<RainChart>(R.id.illgah_bmndh).visibility)
        // fipnt holds one row per forecast day, 15 in all.
        assertEquals(15, activity.findViewById<RecyclerView>(R.id.fipnt).adapter!!.itemCount)

        activity.findViewById<View>(R.id.uiaajb).performClick()
        idle()
        val days = shadowOf(activity).nextStartedActivity
        assertEquals(DayListActivity::class.java.name, days.component!!.className)
        // The recorded intent is replayed into a real DayListActivity. Its 3 rows match the 3 days
        // in the extra, and every one of those days has a daytime condition containing 雨.
        val dayList = Robolectric.buildActivity(DayListActivity::class.java, days).setup().get()
        assertEquals(3, dayList.findViewById<RecyclerView>(R.id.daily_list).adapter!!.itemCount)
        assertTrue((days.getSerializableExtra("days") as List<*>).all { (it as DayWeather).conditionDay!!.contains("雨") })

        val index = activity.findViewById<RecyclerView>(R.id.ssjane)
        // Laying out first gives the list bound holders; otherwise the !! below throws on null.
        index.measure(0, 0); index.layout(0, 0, 600, 1200)
        index.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DailyForecastDialog
        // The first index row opens DailyForecastDialog, with that index's name and level in
        // item_name.
        assertEquals("紫外线指数 弱", dialog.findViewById<TextView>(R.id.item_name).text.toString())
    }

    @Test
    fun withoutNetworkTheOfflinePageShows() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(android.net.ConnectivityManager::class.java)
        // Null capabilities for the active network make the device look offline, so StandInServer
        // is not started. The screen shows txmt_tfmuc, hides zsawruh and toasts 网络不可用.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, null)
        val activity = Robolectric.buildActivity(WeatherActivity::class.java, Intent().putExtra("city", chaoyang)).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txmt_tfmuc).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.zsawruh).visibility)
        assertTrue(ShadowToast.showedToast("网络不可用"))
    }

    @Test
    fun airQualityLocatesOnceWhenTheThreePermissionsAreGranted() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // GPS is enabled so that locating can proceed once the permissions are granted.
        shadowOf(context.getSystemService(android.location.LocationManager::class.java))
            .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(AirQualityActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.hley_ndjvy).performClick()
        // hley_ndjvy opens a dialog, and boik in it requests the permissions.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.boik).performClick()
        val request = shadowOf(activity).lastRequestedPermission!!
        // IntArray(3) is three zeros, and 0 equals PackageManager.PERMISSION_GRANTED, so all three
        // requested permissions count as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3))
        idle()
        // Exactly one LoadingDialog is shown, meaning the three grants start a single locate
        // rather than one per permission.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is lib.dialog.LoadingDialog })
    }

    @Test
    fun airQualityShowsTheStoredCityAndSearchesAnother() {
        StandInServer.start()
        // Storing a full fix makes 朝阳区 the located city that AirQualityActivity queries at start.
        CityManager.getLocationStatus(LocationInfo().apply { province = "北京市"; city = "北京市"; district = "朝阳区"; code = "110105" })
        val activity = Robolectric.buildActivity(AirQualityActivity::class.java).setup().get()
        val root = activity.window.decorView
        waitFor { text(root, R.id.gxzdtf).isNotEmpty() }
        assertEquals("55", text(root, R.id.uzqkqoa))
        assertEquals("良", text(root, R.id.gxzdtf))
        val rows = activity.findViewById<RecyclerView>(R.id.lztdo)
        assertEquals(6, rows.adapter!!.itemCount)
        val chart = activity.findViewById<BarChartView>(R.id.ognlvn_doxzh)
        assertEquals(6, chart.data!!.dataSet.entries.size)
        // Every bar lies strictly inside the x axis range, never on an edge.
        assertTrue(chart.data!!.dataSet.entries.all { it.x > chart.xAxis.axisMinimum && it.x < chart.xAxis.axisMaximum })

        // A second answer, as after locating again, still shows six rows.
        val firstRows = rows.adapter
        // Calling queryAirQuality again on the activity's viewModel delivers a second answer.
        activity.viewModel.queryAirQuality(mapOf("Content-Type" to "application/x-www-form-urlencoded"), mapOf("province" to "北京市", "city" to "北京市", "area" to "朝阳区"))
        // The identity check detects a new adapter instance. The rows are replaced rather than
        // appended, so the count stays at 6.
        waitFor { rows.adapter !== firstRows }
        assertEquals(6, rows.adapter!!.itemCount)

        activity.findViewById<View>(R.id.ixxdunk).performClick()
        // An empty search field is refused with a toast. Thread.sleep passes real time between
        // clicks on ixxdunk; it does not advance the paused main looper.
        assertTrue(ShadowToast.showedToast("请输入查询城市"))
        Thread.sleep(2100)
        activity.findViewById<EditText>(R.id.nkgynwc).setText("拉萨")
        activity.findViewById<View>(R.id.ixxdunk).performClick()
        // 拉萨 has no data, so the query toasts and xafova stays GONE.
        waitFor { ShadowToast.showedToast("未查询到该城市空气质量数据") }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.xafova).visibility)
        Thread.sleep(2100)
        activity.findViewById<EditText>(R.id.nkgynwc).setText("北京")
        activity.findViewById<View>(R.id.ixxdunk).performClick()
        waitFor { text(root, R.id.wccmyr).isNotEmpty() }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.xafova).visibility)
        // A found city fills xafova with the city name, then 11, 75 and the quality text, in that
        // order.
        assertEquals(listOf("北京", "11", "75", "空气良"), listOf(R.id.ocidlcg, R.id.pipygko, R.id.wccmyr, R.id.bixbnfl_kfme).map { text(root, it) })
    }
}
