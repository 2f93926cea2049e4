/*
 * Shows two states and lets the user change each one. The permission row requests the coarse and
 * fine location permissions, or opens the app's details settings once they are held, and the
 * location row opens the system location settings. showStates reads both states again on every
 * resume and after a permission answer, so changes made elsewhere show when the user returns.
 */
package com.weather.home

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageButton
import android.widget.TextView
import com.core.util.PermissionUtils
import com.jalvalia.tabs.base.BaseActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tj.weather.cool.R

/** The location permission and the system location switch, each with a way to turn it on. */
class PermissionSettingsActivity : BaseActivity() {
    private val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    override fun getLayoutId() = R.layout.activity_permission_settings

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.hley_ndjvy).text = "权限设置"
        findViewById<ImageButton>(R.id.jahms_lqxbdi).setOnClickListener { finish() }
        findViewById<TextView>(R.id.permission_state).setOnClickListener {
            if (PermissionUtils.hasPermissions(permissions, this)) {
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            } else {
                // The answer is not inspected; showStates simply reads the state again, whatever
                // the user chose.
                RxPermissions(this).request(*permissions).subscribe { showStates() }
            }
        }
        findViewById<TextView>(R.id.gps_state).setOnClickListener {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    override fun onResume() {
        super.onResume()
        showStates()
    }

    private fun showStates() {
        val granted = PermissionUtils.hasPermissions(permissions, this)
        findViewById<TextView>(R.id.permission_state).text = "定位权限：" + if (granted) "已允许" else "未允许，点击开启"
        // Only the GPS provider is checked, so a phone with just network location on still shows
        // as off.
        val gps = (getSystemService(LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
        findViewById<TextView>(R.id.gps_state).text = "系统定位：" + if (gps) "已开启" else "未开启，点击去设置"
    }
}
