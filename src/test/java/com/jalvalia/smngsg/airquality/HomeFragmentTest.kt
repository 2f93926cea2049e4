/*
 * Checks the home city pager inside MainActivity. launch starts StandInServer, stores the given
 * cities through CityManager and only then builds MainActivity, so the pager holds one page per
 * stored city. Weather arrives asynchronously, so waitForWeather polls until current_temp leaves
 * its "--°" placeholder. Tests post EventBus CityEvents and watch the title, indicator and
 * background react, and use CityEvents to record what the home posts. The @After hook clears the
 * shared LocationUtils observers and the amap.location property, so no home fragment or location
 * fix carries into the next test.
 */
package com.jalvalia.smngsg.airquality

import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.service.CityEvents
import app.api.service.StandInServer
import app.location.util.CityManager
import app.location.util.LocationUtils
import com.data.model.City
import com.data.model.CityEvent
import com.jalvalia.tabs.MainActivity
import com.tj.weather.cool.R
import com.tj.weather.cool.idle
import com.ui.dialog.DailyForecastDialog
import com.vudjawaf.diajkmgsg.ScrollableViewPager
import com.weather.home.WeatherHomeActivity
import me.relex.circleindicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * Cities must be stored before setup, because the pager reads the list while the activity is
     * being built. idle() then flushes the main-thread work posted during setup.
     */
    private fun launch(vararg cities: City): MainActivity {
        StandInServer.start()
        cities.forEach { CityManager.addCity(it) }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    private fun title(activity: MainActivity) = activity.findViewById<AppCompatTextView>(R.id.lmjsz).text.toString()

    private fun waitForWeather(view: View) {
        // Runs at most 150 rounds of idle plus a 20 ms sleep, roughly 3 s of wall time. It ends
        // silently on timeout, leaving the next assertion to report the failure.
        repeat(150) { if (view.findViewById<TextView>(R.id.current_temp).text == "--°") { idle(); Thread.sleep(20) } }
    }

    @After
    fun forgetObservers() {
        LocationUtils.instance.deleteObservers()
        System.clearProperty("amap.location")
    }

    @Test
    fun pagesPerCityWithTitlesIndicatorEventsAndWeather() {
        val activity = launch(City("北京市", "北京市", "朝阳区", 110105), City("上海市", "上海市", "浦东新区", 310115))
        val pager = activity.findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
        // Two cities give two pages, and the title comes from the first stored city's district,
        // 朝阳区.
        assertEquals(2, pager.adapter!!.count)
        assertEquals("朝阳区", title(activity))
        assertEquals(View.VISIBLE, activity.findViewById<CircleIndicator>(R.id.umfp_uwcftv).visibility)
        waitForWeather(pager)
        // 4° is the current temperature from StandInServer's answer for 110105.
        assertEquals("4°", pager.findViewById<TextView>(R.id.current_temp).text.toString())

        // CityEvents records the events posted inside the use block. Swiping to page 1 posts an
        // "up" event carrying that page's city id, 310115.
        CityEvents().use { log ->
            pager.currentItem = 1
            idle()
            assertEquals("浦东新区", title(activity))
            assertTrue(log.logins().contains("up" to 310115))
        }
        // A city_select event for 110105 moves the pager back to that city's page, index 0.
        EventBus.getDefault().post(CityEvent(110105, "city_select"))
        idle()
        assertEquals(0, pager.currentItem)
        // scrollDown with id -1 sets mlzdb to the solid color 0xFF3E92FF. No idle() runs before
        // the assertion, so the color is already set by the time post returns.
        EventBus.getDefault().post(CityEvent(-1, "scrollDown"))
        assertEquals(0xFF3E92FF.toInt(), (activity.findViewById<View>(R.id.mlzdb).background as android.graphics.drawable.ColorDrawable).color)

        activity.findViewById<View>(R.id.notpfa).performClick()
        assertEquals(WeatherHomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun oneCityHasNoIndicatorAndNoCityShowsTheEmptyPage() {
        // With no stored city, uhswy is visible and the title falls back to 酷天气.
        val empty = launch()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.uhswy).visibility)
        assertEquals("酷天气", title(empty))
        // A second MainActivity is built in the same test; with only one city, the indicator is
        // GONE.
        val one = launch(City("上海市", "上海市", "浦东新区", 310115))
        assertEquals(View.GONE, one.findViewById<CircleIndicator>(R.id.umfp_uwcftv).visibility)

        // With every city gone, closing the drawer turns the title back to the app name.
        CityManager.removeCity(CityManager.getCities().single())
        val drawer = one.findViewById<DrawerLayout>(R.id.zjhbdz_uoahvni)
        // The drawer opens and closes without animation. The title update is then drained by
        // idling the looper for 200 ms.
        drawer.openDrawer(Gravity.LEFT, false)
        drawer.closeDrawer(Gravity.LEFT, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("酷天气", title(one))
    }

    @Test
    fun locatingStoresTheLocationCityFirst() {
        // The property holds a location fix as comma-separated province, city, district and code.
        System.setProperty("amap.location", "北京市,北京市,朝阳区,110105")
        val activity = launch(City("上海市", "上海市", "浦东新区", 310115))
        idle()
        val cities = CityManager.getCities()
        // The located city is stored ahead of the already saved 310115 and marked isLocation. It
        // also becomes the first page and sets the title.
        assertEquals(listOf(110105, 310115), cities.map { it.cityId })
        assertTrue(cities[0].isLocation)
        assertEquals("朝阳区", title(activity))

        // The home's location observer goes with its view.
        val observers = LocationUtils.instance.countObservers()
        // Removing HomeFragment must unregister exactly one observer. commitNow tears down its
        // view before the count is read again.
        activity.supportFragmentManager.beginTransaction().remove(activity.supportFragmentManager.fragments.first { it is HomeFragment }).commitNow()
        assertEquals(observers - 1, LocationUtils.instance.countObservers())
    }

    @Test
    fun cityPageActionsOpenTheirScreens() {
        val activity = launch(City("北京市", "北京市", "朝阳区", 110105))
        val page = activity.findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
        waitForWeather(page)
        // rain_days opens DayListActivity with a serializable list of 3 days in the days extra,
        // matching its 3天有雨 label.
        page.findViewById<TextView>(R.id.rain_days).performClick()
        val days = shadowOf(activity).nextStartedActivity
        assertEquals(DayListActivity::class.java.name, days.component!!.className)
        assertEquals(3, (days.getSerializableExtra("days") as List<*>).size)
        assertEquals("3天有雨", page.findViewById<TextView>(R.id.rain_days).text.toString())

        page.findViewById<TextView>(R.id.fifteen_days).performClick()
        val detail: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(WeatherActivity::class.java.name, detail.component!!.className)
        // fifteen_days opens WeatherActivity and passes the page's City in the city extra.
        assertEquals(110105, (detail.getSerializableExtra("city") as City).cityId)
        page.findViewById<TextView>(R.id.aqi).performClick()
        assertEquals(AirQualityActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val index = page.findViewById<RecyclerView>(R.id.index_list)
        // Tapping the first index row shows DailyForecastDialog. Idling 3 s afterwards drains
        // main-looper tasks queued within that time before the test ends.
        index.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is DailyForecastDialog)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }
}
