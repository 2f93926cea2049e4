package com.weather.home

import android.content.Intent
import com.location.model.City
import com.jalvalia.smngsg.wajnefsefraeae.city.CitySelectActivity
import com.weather.app.ui.city.dialog.LoadingDialogFragment
import com.youth.banner.Banner
import java.util.Observable
import java.util.Observer
import app.location.util.CityManager
import app.location.util.LocationUtils
import app.location.util.ToastHelper
import app.location.util.ViewClickBinder
import app.camera.util.CameraScanLauncher
import ui.dialog.ClockWidgetDialog
import org.jetbrains.anko.startActivity

class WeatherHomeActivity : app.location.base.BaseLocationActivity() {

    private var isObserving = false

    private var loadingDialog: LoadingDialogFragment? = null

    private var selectedCity: City? = null

    private var currentCity: City? = null

    // Reacts to location updates; a non-success state falls back to locating the city.
    private inner class LocationObserver : Observer {
        override fun update(observable: Observable?, o: Any?) {
            // Updates are ignored while not observing.
            if(!isObserving) {
                return
            }
            // Assumes this observer is only registered on a LocationUtils; any other Observable
            // fails the cast.
            val locationInfo = (observable as LocationUtils).locationInfo
            if (locationInfo.state == 1) {
                // Read before handling the status, so it reflects the selection prior to this
                // location result.
                val lastSelectedCity = CityManager.getSelectedCity()
                when (CityManager.getLocationStatus(locationInfo)) {
                    0 -> {
                        locateCity()
                    }
                    1 -> {
                        // Prefers the district, then the city, and falls back to an empty string
                        // when both are null.
                        val area = locationInfo.district ?: locationInfo.city ?: ""
                        // The flag is true when a city was already selected before this update.
                        onAddressSelected(area, lastSelectedCity != null)
                    }
                    2 -> {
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
            // Position 1 is the first widget type; every other position takes the second branch.
            if (position == 1) {
                // Skipped once the flag for this widget type is set; each type has its own flag.
                if (!ToastHelper.getBoolean("isAddWidget_one")) {
                    applyMode(position)
                    selectedCity = CityManager.getSelectedCity()
                    if (selectedCity != null) {
                        showCityWeather(selectedCity)
                    } else {
                        startLocation()
                    }
                }
            } else {
                if (!ToastHelper.getBoolean("isAddWidget_two")) {
                    applyMode(position)
                    selectedCity = CityManager.getSelectedCity()
                    if (selectedCity != null) {
                        showCityWeather(selectedCity)
                        // The second widget type needs two cities: the second saved city (index 1)
                        // is refreshed next to the selected one, otherwise the city picker opens
                        // with keyType 3 and request code 999.
                        if (CityManager.getCities().size >= 2) {
                            currentCity = CityManager.getCities()[1]
                            refreshWeather(currentCity)
                        } else {
                            val intent = Intent(this@WeatherHomeActivity, CitySelectActivity::class.java)
                            intent.putExtra("keyType", 3)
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
                this@WeatherHomeActivity, findViewById<Banner>(com.tj.weather.cool.R.id.phkmah).currentItem,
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



    fun locateCity() {
    }

    fun onAddressSelected(address: String, resume: Boolean) {
    }


    private fun startLocation() {
    }

    private fun showCityWeather(city: City?) {
    }

    private fun applyMode(value: Int) {
    }

    private fun refreshWeather(city: City?) {
    }

}
