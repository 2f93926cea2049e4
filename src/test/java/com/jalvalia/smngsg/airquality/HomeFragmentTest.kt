package com.jalvalia.smngsg.airquality

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.api.service.StandInServer
import app.location.util.CityManager
import com.data.model.City
import com.data.model.CityEvent
import com.jalvalia.tabs.MainActivity
import com.tj.weather.cool.R
import com.vudjawaf.diajkmgsg.ScrollableViewPager
import me.relex.circleindicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pagesPerCityWithTitlesIndicatorAndWeather() {
        StandInServer.start()
        CityManager.addCity(City("北京市", "北京市", "朝阳区", 110105))
        CityManager.addCity(City("上海市", "上海市", "浦东新区", 310115))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val pager = activity.findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
        assertEquals(2, pager.adapter!!.count)
        assertEquals("朝阳区", activity.findViewById<AppCompatTextView>(R.id.lmjsz).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<CircleIndicator>(R.id.umfp_uwcftv).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.uhswy).visibility)

        val temp = { pager.findViewById<TextView>(R.id.current_temp).text.toString() }
        repeat(100) { if (temp() == "--°") { idle(); Thread.sleep(20) } }
        assertEquals("4°", temp())

        EventBus.getDefault().post(CityEvent(310115, "city_select"))
        idle()
        assertEquals(1, pager.currentItem)
        assertEquals("浦东新区", activity.findViewById<AppCompatTextView>(R.id.lmjsz).text.toString())
    }
}
