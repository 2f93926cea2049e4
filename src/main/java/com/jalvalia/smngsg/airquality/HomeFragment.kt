/*
 * Hosts a swipeable pager with one weather page per saved city, a toolbar whose title follows the
 * shown city, and a side drawer for managing cities. initView loads the city list from
 * CityManager, wires the pager, dot indicator, drawer and click targets, and registers for
 * EventBus CityEvent messages, which onDestroy unregisters. The shared cities list drives the
 * adapter, title and indicator. Every path that changes it (city events, drawer close, location
 * updates) reloads it, calls notifyDataSetChanged, picks a page and rewrites the title. Closing
 * the drawer after an edit posts a city_select_change event back to this fragment, which is how
 * drawer edits reach the pager.
 */
package com.jalvalia.smngsg.airquality

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.app.core.AppContextHolder
import com.data.model.City
import com.data.model.CityEvent
import com.tj.weather.cool.R
import com.weather.app.base.BaseFragment
import com.weather.home.WeatherHomeActivity
import com.vudjawaf.diajkmgsg.ScrollableViewPager

import java.util.Observer

import me.relex.circleindicator.CircleIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

import app.location.util.CityManager
import app.location.util.ViewClickBinder
import app.location.util.LocationUtils
import app.location.util.ScreenHelper
import app.camera.util.CameraScanLauncher

class HomeFragment : BaseFragment() {
    /**
     * Drawer content fragment, created in initView and asked on each drawer close for its
     * pending-change flag.
     */
    private var drawerHelper: CityManageFragment? = null
    /**
     * Null until initView runs. The adapter, title code and indicator all read it with !!, so it
     * must be loaded before the adapter is attached, as initView does.
     */
    private var cities: List<City>? = null
    private lateinit var viewpagerAdapter: MyViewPagerAdapter
    /**
     * Index of the page last selected by swiping; openDrawer uses it to pick the city handed to
     * CityManager.
     */
    private var position = 0
    /**
     * Toolbar colour with its alpha byte cleared by the mask, so setToolbarAlpha can OR in its own
     * alpha. It is resolved through the application context because property initializers run
     * before the fragment has a context.
     */
    private val toolbarColor = ContextCompat.getColor(
        AppContextHolder.getInstance().applicationContext,
        R.color.toolbar_bg
    ) and 0x00ffffff

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because every branch touches views. The login field selects the
     * action, and code carries the city id for city_select.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: CityEvent) {
        when (messageEvent.login) {
            "scrollDown" -> requireView().findViewById<Toolbar>(R.id.mlzdb)
                .setBackgroundColor(Color.parseColor("#3E92FF"))
            "scrollUp" -> requireView().findViewById<Toolbar>(R.id.mlzdb).setBackgroundColor(0)
            "city_select" -> {
                val cityId = messageEvent.code
                Log.i("HomeFragment", "===$cityId")
                cities = ArrayList()
                cities = CityManager.getCities()
                viewpagerAdapter.notifyDataSetChanged()
                requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
                    .setOffscreenPageLimit(1)

                // Falls back to page 0 when no city matches cityId. This local shadows the field,
                // so the remembered swipe position is not changed here.
                var position = 0
                for (city in cities!!) {
                    if (city.cityId == cityId) {
                        position = cities!!.indexOf(city)
                        // Jumps without animation to the matching city and resets the toolbar to
                        // its default colour.
                        requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
                            .setCurrentItem(position, false)
                        requireView().findViewById<Toolbar>(R.id.mlzdb)
                            .setBackgroundColor(resources.getColor(R.color.toolbar_default))
                        Log.i("HomeFragment", "===to" + cities!!.indexOf(city))
                    }
                }
                // The title prefers district, then city, then province, then an empty string. For
                // example, a city with an empty district and city "Lyon" shows "Lyon".
                requireView().findViewById<AppCompatTextView>(R.id.lmjsz).text =
                    if (!TextUtils.isEmpty(cities!![position].district)) cities!![position].district
                    else if (!TextUtils.isEmpty(cities!![position].city)) cities!![position].city
                    else cities!![position].province ?: ""
                updateIndicatorVisibility()
            }

            "city_select_change" -> {
                Log.i("HomeFragment", "===city_select_change")
                cities = ArrayList()
                cities = CityManager.getCities()

                viewpagerAdapter.notifyDataSetChanged()
                requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
                    .setOffscreenPageLimit(1)
                // After a list change the pager returns to the first city, and the title below
                // follows it.
                requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
                    .setCurrentItem(0)
                // With no city left the title is the app name, as on the empty layout.
                requireView().findViewById<AppCompatTextView>(R.id.lmjsz).text =
                    if (cities!!.isEmpty()) getString(R.string.app_name)
                    else if (!TextUtils.isEmpty(cities!![0].district)) cities!![0].district
                    else if (!TextUtils.isEmpty(cities!![0].city)) cities!![0].city
                    else cities!![0].province ?: ""
                updateIndicatorVisibility()

            }
        }
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        cities = CityManager.getCities()
        val activity = requireActivity()
        ScreenHelper.adjustLayout(
            activity,
            requireView().findViewById<Toolbar>(R.id.mlzdb)
        )
        // The drawer content fragment is bound to the DrawerLayout and placed in its container
        // through the activity's fragment manager.
        drawerHelper = CityManageFragment.Factory.create(requireView().findViewById<DrawerLayout>(R.id.zjhbdz_uoahvni))
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.xhsdav_foyuj, drawerHelper!!).commit()
        requireView().findViewById<DrawerLayout>(R.id.zjhbdz_uoahvni)
            .addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

                }

                override fun onDrawerOpened(drawerView: View) {
                    // Reloads the drawer's list on every open, so it reflects current CityManager
                    // data.
                    drawerHelper?.loadCities()
                }

                override fun onDrawerClosed(drawerView: View) {
                    val providedCities = CityManager.getCities()
                    val hasPendingChange = drawerHelper!!.getPendingFlag()!!
                    // A refresh is needed when the drawer reports an edit or when no city is left.
                    val needNotify = hasPendingChange || providedCities.isEmpty()
                    if (needNotify) {
                        val defaultCity = providedCities.firstOrNull { it.isDefault }
                        // The event is posted 100 ms later on the drawer's handler and comes back
                        // to onEvent as city_select_change.
                        drawerHelper!!.getHandler().postDelayed({
                            EventBus.getDefault().post(
                                CityEvent(
                                    -1,
                                    "city_select_change"
                                )
                            )
                        }, 100)
                    }
                    // Both flags are cleared on every close, whether or not an event was
                    // scheduled.
                    drawerHelper!!.setBusy(false)
                    drawerHelper!!.setPendingFlag(false)
                }

                override fun onDrawerStateChanged(newState: Int) {}
            })

        // Uses the child fragment manager, so the weather pages belong to this fragment rather
        // than the activity.
        viewpagerAdapter = MyViewPagerAdapter(childFragmentManager)
        requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
            .setAdapter(viewpagerAdapter)
        requireView().findViewById<CircleIndicator>(R.id.umfp_uwcftv)
            .setViewPager(requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk))
        requireView().findViewById<Toolbar>(R.id.mlzdb).setVisibility(View.VISIBLE)

        updateIndicatorVisibility()

        // With an empty list the empty layout and the app name show. Otherwise the layout is
        // hidden, the first city titles the toolbar, and location updates are observed.
        if (cities!!.size == 0) {
            requireView().findViewById<RelativeLayout>(R.id.uhswy)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<AppCompatTextView>(R.id.lmjsz)
                .setText(getString(R.string.app_name) ?: "")
        } else {
            requireView().findViewById<RelativeLayout>(R.id.uhswy)
                .setVisibility(View.GONE)
            requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
                .setOffscreenPageLimit(1)
            requireView().findViewById<AppCompatTextView>(R.id.lmjsz).text =
                if (!TextUtils.isEmpty(cities!![0].district)) cities!![0].district
                else if (!TextUtils.isEmpty(cities!![0].city)) cities!![0].city
                else cities!![0].province ?: ""
            observeLocation()
        }
        // Lets the dot indicator redraw its count whenever the adapter is notified of a list
        // change.
        viewpagerAdapter.registerDataSetObserver(requireView().findViewById<CircleIndicator>(R.id.umfp_uwcftv).getDataSetObserver())

        requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // The update runs inside the action given to CameraScanLauncher.launch. It saves
                // the position for openDrawer, retitles the toolbar, and posts an "up" CityEvent
                // carrying the page's city id.
                override fun onPageSelected(position: Int) {
                    CameraScanLauncher.launch(requireActivity()) {
                        this@HomeFragment.position = position
                        requireView().findViewById<AppCompatTextView>(R.id.lmjsz).text =
                            if (!TextUtils.isEmpty(cities!![position].district)) cities!![position].district
                            else if (!TextUtils.isEmpty(cities!![position].city)) cities!![position].city
                            else cities!![position].province ?: ""
                        EventBus.getDefault()
                            .post(CityEvent(cities!![position].cityId, "up"))
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        // The AppCompatImageView and the ycvyiuu image open the drawer through
        // CameraScanLauncher.launch, while the LinearLayout opens it directly.
        ViewClickBinder.bindClick(requireView().findViewById<AppCompatImageView>(R.id.yhdqytk), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                CameraScanLauncher.launch(requireActivity()) {
                    openDrawer()
                }
            }
        })
        ViewClickBinder.bindClick(requireView().findViewById<LinearLayout>(R.id.omuu), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                openDrawer()
            }
        })
        ViewClickBinder.bindClick(requireView().findViewById<ImageView>(R.id.ycvyiuu), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                CameraScanLauncher.launch(requireActivity()) {
                    openDrawer()
                }
            }
        })
        // Starts WeatherHomeActivity with no extras, again inside the launcher's action.
        ViewClickBinder.bindClick(requireView().findViewById<ImageView>(R.id.notpfa), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                CameraScanLauncher.launch(requireActivity()) {
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        WeatherHomeActivity::class.java,
                        arrayOf<Pair<String, Any?>>()
                    )
                }
            }
        })
    }

    fun setToolbarDefaultColor() {
        requireView().findViewById<Toolbar>(R.id.mlzdb)
            .setBackgroundColor(resources.getColor(R.color.toolbar_default))
    }

    private fun openDrawer() {
        // Hands the current page's city to CityManager as a temporary location, skipped when
        // position is past the list end. It then opens the drawer from the left. view is read
        // nullably because it may be gone after the view is destroyed.
        cities?.let { list ->
            if (list.size > position) {
                CityManager.setTempLocation(list[position], true)
            }
        }
        view?.findViewById<DrawerLayout>(R.id.zjhbdz_uoahvni)
            ?.openDrawer(Gravity.LEFT, true)
    }


    /**
     * Builds one WeatherFragment per entry of cities, in list order.
     */
    private inner class MyViewPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return WeatherFragment.newInstance(1, cities!![position])
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages, so
         * a reordered or shortened city list never leaves a stale WeatherFragment on screen.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * The page count tracks the shared list, so reloading cities and notifying is enough to
         * resize the pager.
         */
        override fun getCount(): Int {
            return cities!!.size
        }
    }

    // Kept so that it is released with the view.
    private var locationObserver: Observer? = null

    private fun observeLocation() {
        // Acts only when the location info has state 1 and CityManager rates it with status 1. It
        // then reloads cities and resets the pager to the first page, as city_select_change does.
        locationObserver = Observer { o, _ ->
            val location = (o as LocationUtils).locationInfo
            if (location.state != null && location.state == 1) {
                if (CityManager.getLocationStatus(location) == 1) {
                    cities = ArrayList()
                    cities = CityManager.getCities()

                    viewpagerAdapter.notifyDataSetChanged()
                    requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
                        .setOffscreenPageLimit(1)
                    requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk)
                        .setCurrentItem(0)
                    requireView().findViewById<AppCompatTextView>(R.id.lmjsz).text = if (!TextUtils.isEmpty(cities!![0].district)) cities!![0].district
                    else if (!TextUtils.isEmpty(cities!![0].city)) cities!![0].city
                    else cities!![0].province ?: ""
                    updateIndicatorVisibility()


                }
            }
        }
        // Registered before startLocation, so an update that startLocation delivers reaches this
        // observer.
        LocationUtils.instance.registerObserver(locationObserver!!)
        LocationUtils.instance.startLocation()
    }

    /**
     * The alpha is height scaled to 0..255 against maxH and capped at 255. For example, maxH 200
     * and height 50 give 50*255/200 = 63 in the top byte; any height above 200 gives 255. maxH
     * must be non-zero because it is the divisor.
     */
    fun setToolbarAlpha(maxH: Int, height: Int) {
        var min = Math.min(maxH, height)
        if (min > maxH) {
            min = maxH
        }
        requireView().findViewById<Toolbar>(R.id.mlzdb)
            .setBackgroundColor(min * 255 / maxH shl 24 or this.toolbarColor)
    }

    /**
     * Hiding the toolbar also stops pager swiping, and showing it turns swiping back on.
     */
    fun setToolbarVisible(hidden: Boolean) {
        if (hidden) {
            requireView().findViewById<Toolbar>(R.id.mlzdb).setVisibility(View.GONE)
            requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk).setScroll(false)
        } else {
            requireView().findViewById<Toolbar>(R.id.mlzdb).setVisibility(View.VISIBLE)
            requireView().findViewById<ScrollableViewPager>(R.id.qaiw_evdnyk).setScroll(true)
        }
    }

    /**
     * Hides the empty layout when cities exist but never shows it again. The dots appear only for
     * two or more cities, since one page needs no indicator.
     */
    private fun updateIndicatorVisibility() {
        if (cities!!.size > 0)
            requireView().findViewById<RelativeLayout>(R.id.uhswy).visibility = View.GONE
        if (cities!!.size == 0 || cities!!.size == 1)
            requireView().findViewById<CircleIndicator>(R.id.umfp_uwcftv).visibility = View.GONE
        else
            requireView().findViewById<CircleIndicator>(R.id.umfp_uwcftv).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the observer added in observeLocation. It stays null when the list was empty at
        // init, so nothing is removed then.
        locationObserver?.let { LocationUtils.instance.deleteObserver(it) }
    }

    override fun onFirstShow() {
    }
}
