/*
 * Covers the stored city list in CityManager and the three screens that edit it: the drawer
 * CityManageFragment inside MainActivity, CityManageActivity and CitySelectActivity. saveLocated
 * records 朝阳区 as the located city before adding the others, so row 0 is the location city in these
 * tests. click lays out the list, taps a child view of one row and idles so the change reaches
 * CityManager. Several city events are posted after a delay. Tests therefore advance the main
 * looper 200 ms before reading what CityEvents captured.
 */
package com.jalvalia.smngsg.wajnefsefraeae.city

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.service.CityEvents
import app.location.util.CityManager
import app.location.util.LocationUtils
import com.app.model.LocationInfo
import com.data.model.City
import com.jalvalia.smngsg.airquality.CityManageFragment
import com.jalvalia.tabs.MainActivity
import com.tj.weather.cool.R
import com.tj.weather.cool.idle
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CityScreensTest {
    private val beijing = City("北京市", "北京市", "朝阳区", 110105)
    private val shanghai = City("上海市", "上海市", "浦东新区", 310115)
    private val guangzhou = City("广东省", "广州市", "天河区", 440106)

    private fun saveLocated(vararg others: City) {
        // Storing the fix first puts the location city at index 0, ahead of every added city.
        CityManager.getLocationStatus(LocationInfo().apply { province = "北京市"; city = "北京市"; district = "朝阳区"; code = "110105" })
        others.forEach { CityManager.addCity(it) }
    }

    private fun click(list: RecyclerView, position: Int, id: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 600, 1200)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        idle()
    }

    @After
    fun forgetObservers() = LocationUtils.instance.deleteObservers()

    @Test
    fun locationStatusIsOneWhenStoredTwoWhenAlreadyZeroWithoutCity() {
        val fix = LocationInfo().apply { province = "北京市"; city = "北京市"; district = "朝阳区"; code = "110105" }
        // getLocationStatus returns 1 when a new fix is stored and 2 when that fix is already
        // stored. For a LocationInfo with no fields set it returns 0 and leaves the one stored
        // city, marked default.
        assertEquals(1, CityManager.getLocationStatus(fix))
        assertEquals(2, CityManager.getLocationStatus(fix))
        assertEquals(0, CityManager.getLocationStatus(LocationInfo()))
        assertTrue(CityManager.getCities().single().isDefault)
    }

    @Test
    fun drawerKeepsTheLocationAndLastCityAndPostsItsEvents() {
        saveLocated(shanghai, guangzhou)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val drawer = activity.supportFragmentManager.findFragmentById(R.id.xhsdav_foyuj) as CityManageFragment
        val list = drawer.requireView().findViewById<RecyclerView>(R.id.smtf_hkpmhy)
        // Deleting row 0 is refused with a toast. Deleting row 2, 440106, succeeds and keeps the
        // order of the rest.
        click(list, 0, R.id.city_entity_swipe_del)
        assertTrue(ShadowToast.showedToast("不能删除定位城市"))
        click(list, 2, R.id.city_entity_swipe_del)
        assertEquals(listOf(110105, 310115), CityManager.getCities().map { it.cityId })

        val drawerLayout = activity.findViewById<DrawerLayout>(R.id.zjhbdz_uoahvni)
        CityEvents().use { log ->
            drawerLayout.openDrawer(android.view.Gravity.LEFT, false)
            // With the drawer open, setting a default only marks needRefresh. Closing the drawer
            // posts city_select_change with -1 and clears the flag.
            click(list, 1, R.id.select_set_default_city)
            assertTrue(drawer.needRefresh)
            assertTrue(CityManager.getCities()[1].isDefault)
            drawerLayout.closeDrawer(android.view.Gravity.LEFT, false)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertTrue(("city_select_change" to -1) in log.logins())
            assertFalse(drawer.needRefresh)
            log.events.clear()

            drawerLayout.openDrawer(android.view.Gravity.LEFT, false)
            // A second home, as after a rotation, leaves this drawer its own: it starts closing.
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val states = ArrayList<Int>()
            drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                override fun onDrawerStateChanged(newState: Int) { states.add(newState) }
            })
            // Tapping a row's content still closes this drawer, seen as STATE_SETTLING. After the
            // delay, city_select for 310115 is the first event posted.
            click(list, 1, R.id.city_entity_swipe_content)
            assertTrue(DrawerLayout.STATE_SETTLING in states)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertEquals("city_select" to 310115, log.logins().first())
        }
    }

    @Test
    fun firstRowStaysWhenRowsAreDragged() {
        saveLocated(shanghai, guangzhou)
        val controller = Robolectric.buildActivity(CityManageActivity::class.java).setup()
        idle()
        val list = controller.get().findViewById<RecyclerView>(R.id.smtf_hkpmhy)
        list.measure(0, 0); list.layout(0, 0, 600, 1200)
        // The move listener sits in SwipeRecyclerView's private mItemTouchHelper field. Reflection
        // reads it so onItemMove can be called directly, without simulating a drag.
        val field = com.yanzhenjie.recyclerview.SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper").apply { isAccessible = true }
        val mover = (field.get(list) as DefaultItemTouchHelper).onItemMoveListener
        // A move onto row 0 is refused. Moving row 1 onto row 2 succeeds and saves the swapped
        // order, giving 110105, 440106, 310115.
        assertFalse(mover.onItemMove(list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0)))
        assertTrue(mover.onItemMove(list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2)))
        assertEquals(listOf(110105, 440106, 310115), CityManager.getCities().map { it.cityId })
    }

    @Test
    fun cityScreenDeleteRulesDefaultAndBack() {
        saveLocated(shanghai, guangzhou, City("广东省", "深圳市", "南山区", 440305))
        // setCurrent makes 310115 the city whose deletion is later refused as the default city.
        CityManager.setCurrent(shanghai)
        val controller = Robolectric.buildActivity(CityManageActivity::class.java).setup()
        val activity = controller.get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.smtf_hkpmhy)
        list.measure(0, 0); list.layout(0, 0, 600, 1200)
        // Row 3, 440305, is deleted, and the remaining order stays the same.
        click(list, 3, R.id.city_entity_swipe_del)
        assertEquals(listOf(110105, 310115, 440106), CityManager.getCities().map { it.cityId })
        click(list, 0, R.id.city_entity_swipe_del)
        assertTrue(ShadowToast.showedToast("不能删除定位城市"))
        click(list, 1, R.id.city_entity_swipe_del)
        assertTrue(ShadowToast.showedToast("不能删除默认城市"))

        activity.findViewById<View>(R.id.efrsgcu_doiqfw).performClick()
        click(list, 2, R.id.select_set_default_city)
        // Row 2, 440106, becomes the default.
        assertTrue(CityManager.getCities()[2].isDefault)
        // The events still go out when the screen is destroyed within their 100 ms delay.
        CityEvents().use { log ->
            activity.onBackPressed()
            controller.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertTrue(activity.isFinishing)
            // Leaving after a default change posts city_select carrying the new default, 440106.
            assertEquals("city_select" to 440106, log.logins().first())
            log.events.clear()

            val again = Robolectric.buildActivity(CityManageActivity::class.java).setup()
            idle()
            // On a fresh screen, tapping row 1's content selects 310115. The event still arrives
            // even though the screen is destroyed at once.
            click(again.get().findViewById(R.id.smtf_hkpmhy), 1, R.id.city_entity_swipe_content)
            again.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertEquals("city_select" to 310115, log.logins().first())
        }
    }

    @Test
    fun pickerSearchesSavesAndAnswersKeyTypeThree() {
        // With keyType 3, the picker stores the tapped city, sets RESULT_OK and finishes.
        val controller = Robolectric.buildActivity(
            CitySelectActivity::class.java,
            Intent().putExtra("keyType", 3)
        ).setup()
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.city_search).setText("浦东")
        val list = activity.findViewById<RecyclerView>(R.id.city_list)
        list.measure(0, 0); list.layout(0, 0, 600, 1200)
        // Searching 浦东 leaves a single row, 浦东新区.
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(310115, CityManager.getCities().single().cityId)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
