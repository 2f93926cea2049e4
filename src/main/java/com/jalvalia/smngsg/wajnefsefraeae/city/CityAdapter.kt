package com.jalvalia.smngsg.wajnefsefraeae.city

import android.view.View
import app.location.util.CityManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.City
import com.tj.weather.cool.R
import com.widgets.adapter.QuickAdapter
import com.yanzhenjie.recyclerview.SwipeMenuLayout

/**
 * The saved cities, for the drawer and the city screen. The edit buttons show in edit mode.
 */
class CityAdapter : QuickAdapter<City>(R.layout.item_city) {
    var isEditing = false
        private set

    init {
        addChildClickViewIds(
            R.id.iv_select_btn, R.id.iv_del_btn, R.id.fl_top_content,
            R.id.city_entity_swipe_del, R.id.city_entity_swipe_content, R.id.select_set_default_city
        )
    }

    fun setEditMode(editing: Boolean) {
        isEditing = editing
    }

    /** Whether a row's swipe menu is open. */
    fun isSwipeOpen(): Boolean =
        recyclerViewOrNull?.let { list ->
            (0 until list.childCount).any { (list.getChildAt(it) as? SwipeMenuLayout)?.isMenuOpen == true }
        } ?: false

    override fun convert(holder: BaseViewHolder, item: City) {
        val name = if (!item.district.isNullOrEmpty()) item.district else if (!item.city.isNullOrEmpty()) item.city else item.province ?: ""
        holder.setText(R.id.item_name, name)
        val marks = listOfNotNull(if (item.isLocation) "定位" else null, if (item.isDefault) "默认" else null,
            if (CityManager.tempCity?.cityId == item.cityId) "当前" else null)
        holder.setText(R.id.item_status, marks.joinToString(" "))
        val editVisibility = if (isEditing) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.city_entity_swipe_del).visibility = editVisibility
        holder.getView<View>(R.id.iv_del_btn).visibility = editVisibility
        holder.getView<View>(R.id.select_set_default_city).visibility = if (isEditing && !item.isDefault) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.iv_select_btn).visibility = if (item.isDefault) View.GONE else View.VISIBLE
    }
}
