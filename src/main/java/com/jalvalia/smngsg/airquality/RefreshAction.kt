/*
 * Pull-to-refresh callback that asks the fragment to reload weather, then closes the refresh
 * indicator after a fixed delay.
 */
package com.jalvalia.smngsg.airquality

import android.os.Handler

import com.scwang.smart.refresh.layout.api.RefreshLayout

class RefreshAction(
    private val weatherFragment: WeatherFragment,
    private val refreshLayout: RefreshLayout,
) : () -> Unit {

    override fun invoke() {
        weatherFragment.loadWeather()

        // Handler() uses the calling thread's Looper, so invoke must run on a looper thread.
        val handler = Handler()
        handler.postDelayed({
            refreshLayout.finishRefresh()
        }, 2000)
    }
}
