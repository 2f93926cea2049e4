/*
 * Fills the detail dialog from a DailyItem and the forecast lists given at construction. Any null
 * field shows as empty text, and a tap on boik closes the dialog.
 */
package com.ui.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.ui.dialog.BaseDialog
import com.data.model.weather.DayWeather
import com.model.weather.DailyItem
import com.tj.weather.cool.R

/**
 * A life-index entry in detail: its place, name, level and advice, with today's forecast from
 * whichever provider's list is there.
 */
class DailyForecastDialog(
    activity: Activity,
    private val title: String?,
    private val item: DailyItem?,
    private val hfDaily: List<DayWeather>?,
    private val mojiForecast: List<DayWeather>?
) : BaseDialog(activity) {
    override fun getLayoutId() = R.layout.dialog_daily_forecast

    override fun getDimAmount() = 0.6f

    override fun setupViews() {
        findViewById<TextView>(R.id.hley_ndjvy).text = title ?: ""
        findViewById<TextView>(R.id.item_name).text = "${item?.name ?: ""} ${item?.status ?: ""}"
        findViewById<TextView>(R.id.insp_efldlqj).text = item?.desc ?: ""
        // The icon is set only when there is an item; otherwise the layout's own image stays.
        item?.let { findViewById<ImageView>(R.id.item_icon).setImageResource(it.icon) }
        // Takes mojiForecast's entry at index 1 and falls back to hfDaily's first entry, so a
        // mojiForecast with one entry uses hfDaily.
        val today = mojiForecast?.getOrNull(1) ?: hfDaily?.firstOrNull()
        findViewById<TextView>(R.id.item_status).text =
            if (today == null) "" else "今天 ${today.conditionDay ?: ""} ${today.tempNight ?: ""}~${today.tempDay ?: ""}°"
        findViewById<TextView>(R.id.boik).setOnClickListener { dismiss() }
    }
}
