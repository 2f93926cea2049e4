/*
 * Binds each AirIndicator to two text views, joining name with desc and value with level, each
 * pair separated by one space.
 */
package com.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.AirIndicator
import com.tj.weather.cool.R
import com.widgets.adapter.QuickAdapter

class AirIndicatorAdapter : QuickAdapter<AirIndicator>(R.layout.item_air_indicator) {
    override fun convert(holder: BaseViewHolder, item: AirIndicator) {
        holder.setText(R.id.item_name, "${item.name} ${item.desc}")
        holder.setText(R.id.item_status, "${item.value} ${item.level}")
    }
}
