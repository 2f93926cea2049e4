/*
 * Lets the user view, reorder, delete and pick saved cities, with CityManager holding the list and
 * CityAdapter showing it. initView wires every control and ends with refreshCityList, which loads
 * CityManager.getCities() into the adapter. Deletes and default changes go through CityManager and
 * then reload the list, while a drag swaps adapter.data first and then saves it back. Leaving the
 * screen reports the result to other screens as an EventBus CityEvent, posted 100 ms later on the
 * main looper just before finish(). The flags editMode and cityChanged decide on back whether an
 * event is sent and which one.
 */
package com.jalvalia.smngsg.wajnefsefraeae.city

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.model.City
import com.data.model.CityEvent
import com.tj.weather.cool.R
import com.umeng.analytics.MobclickAgent
import com.weather.app.base.BaseVmActivity
import com.forecast.viewmodel.ForecastContract
import app.location.util.CityManager
import app.location.util.ScreenHelper
import app.location.util.ToastUtils
import app.location.util.ViewClickBinder
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Collections

class CityManageActivity :
    BaseVmActivity<ForecastContract>() {

    /**
     * Set on the first tap of a city row so a second tap before the screen closes cannot post a
     * second selection event; it is never cleared because that tap always finishes the activity.
     */
    private var isNavigating = false
    /**
     * Becomes true only when CityManager.setCurrent accepts a new default, and is read by
     * onBackPressed to choose between the two events.
     */
    private var cityChanged = false

    private val adapter by lazy { CityAdapter() }
    /**
     * Turned on by the edit button; onBackPressed sends an event only while this is true or the
     * city list is empty.
     */
    private var editMode = false
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onBackPressed() {
        // The list is read again here rather than taken from the adapter, so the check uses
        // CityManager's current state.
        val cities = CityManager.getCities()
        if (editMode || cities.isEmpty()) {
            val defaultCity = cities.firstOrNull { it.isDefault }
            // Example: after making the city with cityId 5 the default, back posts CityEvent(5,
            // "city_select"); with no change, no default, or a default whose cityId is 0, it posts
            // CityEvent(-1, "city_select_change") instead.
            if (cityChanged && defaultCity != null && defaultCity.cityId != 0) {
                // The event goes out 100 ms later on the main looper while finish() runs at once;
                // it is posted on its own handler, so onDestroy does not drop it.
                Handler(Looper.getMainLooper()).postDelayed({ EventBus.getDefault().post(CityEvent(defaultCity.cityId, "city_select")) }, 100)
            } else {
                Handler(Looper.getMainLooper()).postDelayed({ EventBus.getDefault().post(CityEvent(-1, "city_select_change")) }, 100)
            }
        }
        // Runs on every path, so when not in edit mode and the list is non-empty the screen just
        // closes with no event.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending delayed post from mainHandler; the selection events that outlive the
        // screen are posted on their own handlers.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar: LinearLayout = findViewById(R.id.qcptagb)
        ScreenHelper.adjustLayout(this, toolbar)

        findViewById<ImageView>(R.id.eqdpt).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.efrsgcu_doiqfw).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.nwkl).visibility = View.GONE

        findViewById<SwipeRecyclerView>(R.id.smtf_hkpmhy).layoutManager = LinearLayoutManager(this)
        findViewById<SwipeRecyclerView>(R.id.smtf_hkpmhy).adapter = adapter

        // Items appear and disappear over one second each instead of the default durations.
        val animator = DefaultItemAnimator()
        animator.addDuration = 1000
        animator.removeDuration = 1000
        findViewById<SwipeRecyclerView>(R.id.smtf_hkpmhy).itemAnimator = animator

        // The adapter shows this layout whenever its data is empty.
        adapter.setEmptyView(R.layout.layout_empty)

        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val city = quickAdapter.data[position] as City
            when (view.id) {
                R.id.city_entity_swipe_del -> {
                    // The checks run in order and each refusal shows a toast and returns before
                    // CityManager is touched, so the location city, the default city and the last
                    // remaining city can never be removed here.
                    if (city.isLocation) {
                        ToastUtils.show("不能删除定位城市")
                        return@setOnItemChildClickListener
                    }
                    if (city.isDefault) {
                        ToastUtils.show("不能删除默认城市")
                        return@setOnItemChildClickListener
                    }
                    if (CityManager.getCities().size == 1) {
                        ToastUtils.show("城市不能为空")
                        return@setOnItemChildClickListener
                    }
                    // The list is reloaded only when removeCity reports success; on false the rows
                    // stay as they are.
                    if (CityManager.removeCity(city)) {
                        refreshCityList()
                    }
                }
                R.id.city_entity_swipe_content -> {
                    // A tap while a swipe menu is open is ignored, so closing the menu does not
                    // also select the city.
                    if (adapter.isSwipeOpen()) return@setOnItemChildClickListener
                    if (isNavigating) return@setOnItemChildClickListener
                    isNavigating = true
                    // Selecting a row always posts "city_select" with that row's cityId, whatever
                    // editMode or cityChanged hold.
                    Handler(Looper.getMainLooper()).postDelayed({ EventBus.getDefault().post(CityEvent(city.cityId, "city_select")) }, 100)
                    finish()
                }
                R.id.select_set_default_city -> {
                    // cityChanged and the reload happen only if setCurrent returns true, so a
                    // rejected change leaves the back event as "city_select_change".
                    if (CityManager.setCurrent(city)) {
                        cityChanged = true
                        refreshCityList()
                    }
                }
            }
        }

        findViewById<SwipeRecyclerView>(R.id.smtf_hkpmhy).setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                val fromPos = srcHolder.adapterPosition
                val toPos = targetHolder.adapterPosition
                // the first city keeps its place
                if (fromPos == 0 || toPos == 0) return false
                // Only the two given positions trade places. Example: [A, B, C] with fromPos 2 and
                // toPos 1 becomes [A, C, B], and that order is saved at once, so the stored list
                // matches the screen after every step of a drag.
                Collections.swap(adapter.data, fromPos, toPos)
                CityManager.saveCities(adapter.data)
                adapter.notifyItemMoved(fromPos, toPos)
                return true
            }

            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
            }
        })

        ViewClickBinder.bindClick(findViewById<ImageButton>(R.id.jahms_lqxbdi), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                onBackPressed()
            }
        })

        ViewClickBinder.bindClick(findViewById<LinearLayout>(R.id.rkelid_ixljfa), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                // Both add entries open the city picker with 1 and close this screen, so the list
                // is reloaded from CityManager on the next visit; this one sends no analytics
                // event.
                CitySelectActivity.start(this@CityManageActivity, 1)
                finish()
            }
        })

        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.eqdpt), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                MobclickAgent.onEvent(this@CityManageActivity, "wxtq_tjcs")
                CitySelectActivity.start(this@CityManageActivity, 1)
                finish()
            }
        })

        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.efrsgcu_doiqfw), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                MobclickAgent.onEvent(this@CityManageActivity, "wxtq_bjcs")
                // Edit mode hides the add and edit buttons, shows the done button and enables
                // long-press dragging; the done handler below reverses the adapter mode, the
                // buttons and dragging.
                editMode = true
                adapter.setEditMode(true)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.eqdpt).visibility = View.GONE
                findViewById<ImageView>(R.id.efrsgcu_doiqfw).visibility = View.GONE
                findViewById<ImageView>(R.id.nwkl).visibility = View.VISIBLE
                findViewById<SwipeRecyclerView>(R.id.smtf_hkpmhy).setLongPressDragEnabled(true)
            }
        })

        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.nwkl), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                adapter.setEditMode(false)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.eqdpt).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.efrsgcu_doiqfw).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.nwkl).visibility = View.GONE
                findViewById<SwipeRecyclerView>(R.id.smtf_hkpmhy).setLongPressDragEnabled(false)
            }
        })

        // Fills the list once all listeners are in place.
        refreshCityList()
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_city_manage
    }

    override fun initListeners() {
    }

    override fun createViewModel(): ForecastContract {
        // The view model is resolved through Koin's getViewModel for this activity.
        return getViewModel<ForecastContract>()
    }

    fun refreshCityList() {
        val cities = CityManager.getCities()
        // Replaces the adapter's data with the list from CityManager; later drags swap entries in
        // adapter.data and save that list back.
        adapter.setNewData(cities)
    }
}
