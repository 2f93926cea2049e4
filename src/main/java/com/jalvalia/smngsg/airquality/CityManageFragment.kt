/*
 * Shows the saved cities in a drawer list where the user can select, delete, reorder or add
 * cities. CityManager holds the list: every change goes through it, then loadCities() reloads the
 * adapter from it. Other screens learn of changes through EventBus CityEvent posts, sent 100 ms
 * later on the main-thread handler, and through the pending flag. setupRecyclerView() must run
 * after the view exists, and its final loadCities() fills the list.
 */
package com.jalvalia.smngsg.airquality

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.model.City
import com.data.model.CityEvent
import com.tj.weather.cool.R
import com.umeng.analytics.MobclickAgent
import com.jalvalia.smngsg.wajnefsefraeae.city.CityAdapter
import com.jalvalia.smngsg.wajnefsefraeae.city.CitySelectActivity
import com.weather.app.base.BaseFragment
import com.widget.decoration.DividerDecoration
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import app.camera.util.CameraScanLauncher
import app.location.util.CityManager
import app.location.util.ViewClickBinder
import app.location.util.DensityUtils
import app.location.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_city_manage.*
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class CityManageFragment : BaseFragment() {

    /**
     * Runs on the main looper, so the delayed event posts reach EventBus on the UI thread;
     * onDestroyView clears its queue.
     */
    private val handler = Handler(Looper.getMainLooper())
    // The drawer's choice is the pending flag that the home reads and clears on close.
    var needRefresh: Boolean
        get() = pendingFlag == true
        set(value) { pendingFlag = value }
    /**
     * Nullable, but needRefresh reads null as false, so setPendingFlag(null) and
     * setPendingFlag(false) have the same effect on it.
     */
    private var pendingFlag : Boolean? = false
    /**
     * Once set, it blocks further row-tap selections until something calls setBusy(false).
     */
    private var busy = false
    private val cityAdapter by lazy { CityAdapter() }
    private var drawerLayout: DrawerLayout? = null
    companion object Factory {
        /**
         * The drawer may be null; each drawerLayout?.closeDrawers() call then does nothing.
         */
        fun create(drawerLayout: DrawerLayout?): CityManageFragment {
            // Each fragment keeps the drawer it was created for.
            return CityManageFragment().also { it.drawerLayout = drawerLayout }
        }
    }

    override fun getLayoutId() = R.layout.fragment_city_manage

    override fun initView() {
        smtf_hkpmhy.addItemDecoration(DividerDecoration(DensityUtils.dp(8f)))
        setupRecyclerView()

    }
    fun setupRecyclerView() {
        smtf_hkpmhy.setLayoutManager(LinearLayoutManager(requireContext()))
        // The swipe menu and its click listener are set before the adapter is attached again.
        smtf_hkpmhy.adapter = null
        smtf_hkpmhy.setSwipeMenuCreator { _, rightMenu, _ ->
            MobclickAgent.onEvent(activity, "deleteBill")
            val deleteItem = SwipeMenuItem(activity).apply {
                setImage(R.drawable.city_delete)
                setText("删除")
                setTextSize(12)
                setTextTypeface(Typeface.DEFAULT_BOLD)
                setTextColor(resources.getColor(R.color.btn_back))
                setWidth(DensityUtils.dp(50f))
                setBackgroundColor(Color.WHITE)
            }
            rightMenu.addMenuItem(deleteItem)
        }

        // Swipe deletion uses the same guards as the row's delete button: the location city is
        // kept, and so is the last city, so with one city left the list is never emptied.
        smtf_hkpmhy.setOnItemMenuClickListener { bridge, position ->
            bridge.closeMenu()
            val city = cityAdapter.data[position]
            if (city.isLocation) {
                ToastUtils.showShort("不能删除定位城市")
                return@setOnItemMenuClickListener
            }

            if (CityManager.getCities().size == 1) {
                ToastUtils.showShort("城市不能为空")
                return@setOnItemMenuClickListener
            }

            // Only on a true result does the list reload and a CityEvent(-1, "city_select_change")
            // go out after 100 ms; the delete button below reloads the list but posts no event.
            if (CityManager.removeCity(city)) {
                loadCities()
                handler.postDelayed({
                    EventBus.getDefault().post(CityEvent(-1, "city_select_change"))
                }, 100)
            }
        }

        // 设置适配器
        smtf_hkpmhy.adapter = cityAdapter

        // Add and remove animations last 1000 ms each, while the adapter's own item animation is
        // turned off.
        val animator = DefaultItemAnimator().apply {
            addDuration = 1000
            removeDuration = 1000
        }
        smtf_hkpmhy.itemAnimator = animator
        cityAdapter.animationEnable = false
        cityAdapter.notifyDataSetChanged()

        cityAdapter.setEmptyView(R.layout.city_empty_ui)

        cityAdapter.setOnItemChildClickListener { adapter, view, position ->
            val city = adapter.data[position] as City
            when (view.id) {
                R.id.iv_select_btn -> {
                    // A true result sets the pending flag through needRefresh and redraws the list
                    // so the new current city shows.
                    if (CityManager.setCurrent(city)) {
                        needRefresh = true
                        loadCities()
                    }

                }
                R.id.iv_del_btn -> {
                    if (city.isLocation) {
                        ToastUtils.showShort("不能删除定位城市")
                        return@setOnItemChildClickListener
                    }

                    if (CityManager.getCities().size == 1) {
                        ToastUtils.showShort("城市不能为空")
                        return@setOnItemChildClickListener
                    }

                    if (CityManager.removeCity(city)) {
                        loadCities()
                    }
                }
                R.id.fl_top_content -> {
                    // In the block run by CameraScanLauncher.launch, a tap is dropped while the
                    // adapter is editing or the busy flag is set. Otherwise it marks busy, posts a
                    // city_select event with this city's id 100 ms later, and closes the drawer.
                    CameraScanLauncher.launch(requireActivity()) {
                        if (cityAdapter.isEditing) return@launch
                        if (isBusy()) return@launch
                        setBusy(true)
                        getHandler().postDelayed({
                            EventBus.getDefault().post(CityEvent(city.cityId, "city_select"))
                        }, 100)
                        drawerLayout?.closeDrawers()
                    }
                }
            }
        }

        // 配置拖拽排序
        smtf_hkpmhy.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemMove(
                srcViewHolder: RecyclerView.ViewHolder?,
                targetViewHolder: RecyclerView.ViewHolder?
            ): Boolean {
                val fromPosition = srcViewHolder!!.adapterPosition
                val toPosition = targetViewHolder!!.adapterPosition
                // the first position can neither be moved nor replaced
                if (fromPosition == 0 || toPosition == 0) return false
                // Swaps the two entries in the adapter's own list and saves that order, then
                // animates the move. For example, dragging row 2 onto row 3 swaps them and
                // persists the order, while dragging onto row 0 returns false.
                Collections.swap(cityAdapter.data, fromPosition, toPosition)
                CityManager.saveCities(cityAdapter.data)
                cityAdapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onItemDismiss(srcViewHolder: RecyclerView.ViewHolder?) {}
        })

        // The add control logs an event, closes the drawer and opens the city picker with 1,
        // inside CameraScanLauncher's block.
        ViewClickBinder.bindClick(eqdpt, object : ViewClickBinder.ClickHandler {
            override fun execute() {
                val requireActivity = requireActivity()
                CameraScanLauncher.launch(requireActivity) {
                  MobclickAgent.onEvent(requireContext(), "wxtq_tjcs")
                    drawerLayout?.closeDrawers()
                    CitySelectActivity.start(requireContext(), 1)
                }
            }
        })
        loadCities()
    }
    override fun onFirstShow() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending delayed EventBus posts, so an event queued less than 100 ms before
        // the view is destroyed is never sent.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs the full setup again, replacing the swipe, click and move listeners and reloading the
     * cities; the divider decoration from initView is not added again.
     */
    fun resetRecyclerView() {
        setupRecyclerView()
    }

    /**
     * Replaces the adapter data with CityManager's current list, so the list only shows changes
     * once they have been saved.
     */
    fun loadCities() {
        val cities = CityManager.getCities()
        cityAdapter.setNewData(cities)

    }

    fun getHandler(): Handler {
        return handler
    }

    /**
     * Plain accessors over the same field that needRefresh wraps; unlike needRefresh, they can
     * read and write null.
     */
    fun getPendingFlag(): Boolean? {
        return pendingFlag
    }

    fun setPendingFlag(flag: Boolean?) {
        pendingFlag = flag
    }

    fun isBusy(): Boolean {
        return busy
    }

    fun setBusy(busy: Boolean) {
        this.busy = busy
    }

}
