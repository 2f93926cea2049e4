/*
 * Builds the profile tab from fragment_profile and makes four rows open their screens. Each row id
 * is paired with an activity class in one map, so adding a row means adding one pair.
 */
package com.weather.tabs.profile

import android.content.Intent
import android.widget.TextView
import com.jalvalia.smngsg.airquality.AirQualityActivity
import com.jalvalia.smngsg.wajnefsefraeae.city.CityManageActivity
import com.tj.weather.cool.R
import com.weather.app.base.BaseFragment
import com.weather.home.PermissionSettingsActivity
import com.weather.home.PrivacyAgreementActivity

/** The "mine" tab: cities, air quality, permissions and privacy. */
class ProfileFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_profile

    override fun initView() {
        // requireView throws if the view does not exist yet, so initView must run after inflation.
        // Every id in the map must also be in fragment_profile, or setting its listener fails.
        val view = requireView()
        mapOf(
            R.id.entry_cities to CityManageActivity::class.java,
            R.id.entry_air to AirQualityActivity::class.java,
            R.id.entry_permissions to PermissionSettingsActivity::class.java,
            R.id.entry_privacy to PrivacyAgreementActivity::class.java
        ).forEach { (id, screen) ->
            view.findViewById<TextView>(id).setOnClickListener { startActivity(Intent(requireActivity(), screen)) }
        }
    }
}
