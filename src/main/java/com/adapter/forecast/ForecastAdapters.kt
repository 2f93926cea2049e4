/*
 * Two QuickAdapter row binders, one for daily forecast rows and one for life-index cells. Each
 * fills its row's views from one item per convert call.
 */
package com.adapter.forecast

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.weather.DayWeather
import com.model.weather.DailyItem
import com.tj.weather.cool.R
import com.widgets.adapter.QuickAdapter
import core.common.util.WeatherIconMapper

/** The daily forecast row: date, icon, condition and range; the selected day is highlighted. */
class DailyAdapter : QuickAdapter<DayWeather>(R.layout.item_daily) {
    override fun convert(holder: BaseViewHolder, item: DayWeather) {
        // Only the last five characters of predictDate are shown, and null shows nothing.
        holder.setText(R.id.item_name, item.predictDate?.takeLast(5) ?: "")
        // Nulls become empty text, so "Cloudy" with night 12 and day 20 gives "Cloudy 12~20°".
        holder.setText(R.id.item_status, "${item.conditionDay ?: ""} ${item.tempNight ?: ""}~${item.tempDay ?: ""}°")
        // The icon is set only when the condition id parses as an integer.
        item.conditionIdDay?.toIntOrNull()?.let { holder.getView<ImageView>(R.id.item_icon).setImageResource(WeatherIconMapper.icon(it)) }
        // Rows are recycled, so both branches set a colour, which clears an earlier highlight.
        holder.itemView.setBackgroundColor(if (item.isSelected) Color.parseColor("#DCEBFF") else Color.TRANSPARENT)
    }
}

/** A life-index cell: icon, name and level. */
class LifeIndexAdapter : QuickAdapter<DailyItem>(R.layout.item_life_index) {
    override fun convert(holder: BaseViewHolder, item: DailyItem) {
        holder.setText(R.id.item_name, item.name ?: "")
        holder.setText(R.id.item_status, item.status ?: "")
        holder.getView<ImageView>(R.id.item_icon).setImageResource(item.icon)
    }
}
