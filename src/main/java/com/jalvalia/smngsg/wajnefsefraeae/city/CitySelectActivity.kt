/*
 * Lists every city from CityNameMapper with live substring search. A tap saves the city through
 * CityManager, posts a CityEvent and closes the screen. Each keystroke re-filters the full list
 * rather than the current results, so deleting characters widens the list again.
 */
package com.jalvalia.smngsg.wajnefsefraeae.city

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.location.util.CityManager
import app.location.util.CityNameMapper
import app.location.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.City
import com.data.model.CityEvent
import com.jalvalia.tabs.base.BaseActivity
import com.tj.weather.cool.R
import com.widgets.adapter.QuickAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Picks a city from the shipped list and saves it. With keyType 3 the caller asked for a result
 * and gets RESULT_OK once the city is saved.
 */
class CitySelectActivity : BaseActivity() {
    private val adapter = object : QuickAdapter<City>(R.layout.item_air_indicator) {
        override fun convert(holder: BaseViewHolder, item: City) {
            // Rows show the district as the name and the province plus city as the status.
            holder.setText(R.id.item_name, item.district ?: "")
            holder.setText(R.id.item_status, "${item.province ?: ""} ${item.city ?: ""}")
        }
    }

    override fun getLayoutId() = R.layout.activity_city_select

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.hley_ndjvy).text = "添加城市"
        findViewById<ImageButton>(R.id.jahms_lqxbdi).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.city_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setList(CityNameMapper.all())
        // position indexes adapter.data, which is the filtered list, so the tapped city is the one
        // shown.
        adapter.setOnItemClickListener { _, _, position -> pick(adapter.data[position]) }
        findViewById<EditText>(R.id.city_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val key = s.toString().trim()
                // An empty key shows all cities; otherwise any name containing the key matches.
                // E.g. "州" keeps every entry with 州 in its province, city or district.
                adapter.setList(CityNameMapper.all().filter {
                    key.isEmpty() || listOf(it.province, it.city, it.district).any { name -> name?.contains(key) == true }
                })
            }
        })
    }

    private fun pick(city: City) {
        // A duplicate only adds a toast; the event, result and finish still follow, so callers see
        // the same outcome either way.
        if (!CityManager.addCity(city)) ToastUtils.showToast("该城市已添加")
        EventBus.getDefault().post(CityEvent(city.cityId, "city_select"))
        // Other keyType values finish without setting a result, which the caller sees as
        // RESULT_CANCELED.
        if (intent.getIntExtra("keyType", 0) == 3) setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        fun start(context: Context, keyType: Int) {
            val intent = Intent(context, CitySelectActivity::class.java).putExtra("keyType", keyType)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
