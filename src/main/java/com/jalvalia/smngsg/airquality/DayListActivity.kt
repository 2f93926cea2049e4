/*
 * Lists a passed set of forecast days for a city, titled with the city name and the day count.
 * start packs the days as an ArrayList and the city as Serializable extras, and initView reads
 * them back. Missing days become an empty list, and a missing city becomes a blank name.
 */
package com.jalvalia.smngsg.airquality

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adapter.forecast.DailyAdapter
import com.data.model.City
import com.data.model.weather.DayWeather
import com.jalvalia.tabs.base.BaseActivity
import com.tj.weather.cool.R

/** The given days (rainy, cooling, sunny) of a city. */
class DayListActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_day_list

    @Suppress("UNCHECKED_CAST")
    override fun initView(savedInstanceState: Bundle?) {
        val days = intent.getSerializableExtra(EXTRA_DAYS) as ArrayList<DayWeather>? ?: arrayListOf()
        val city = intent.getSerializableExtra(EXTRA_CITY) as City?
        val name = if (!city?.district.isNullOrEmpty()) city?.district else city?.city ?: ""
        findViewById<TextView>(R.id.hley_ndjvy).text = "$name ${days.size}天"
        findViewById<ImageButton>(R.id.jahms_lqxbdi).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.daily_list)
        list.layoutManager = LinearLayoutManager(this)
        val adapter = DailyAdapter()
        list.adapter = adapter
        adapter.setList(days)
    }

    companion object {
        private const val EXTRA_DAYS = "days"
        private const val EXTRA_CITY = "city"

        fun start(activity: Activity, days: List<DayWeather>, city: City?) {
            // ArrayList(days) copies the list into a Serializable type that putExtra accepts.
            activity.startActivity(
                Intent(activity, DayListActivity::class.java)
                    .putExtra(EXTRA_DAYS, ArrayList(days))
                    .putExtra(EXTRA_CITY, city)
            )
        }
    }
}
