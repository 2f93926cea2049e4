/*
 * Fills each item_menu row with the item's name and icon drawable. The base adapter calls convert
 * once for every row it binds.
 */
package com.widgets.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.model.bean.MenuItem
import com.tj.weather.cool.R

class MenuAdapter : QuickAdapter<MenuItem>(R.layout.item_menu) {
    override fun convert(holder: BaseViewHolder, item: MenuItem) {
        holder.setText(R.id.item_name, item.name)
        holder.getView<ImageView>(R.id.item_icon).setImageResource(item.icon)
    }
}
