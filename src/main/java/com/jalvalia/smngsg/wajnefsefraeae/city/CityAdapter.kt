/*
 * Binds each saved city's name, status marks and default button, and sends control taps through
 * setOnItemChildClick.
 */
package com.jalvalia.smngsg.wajnefsefraeae.city

import android.view.View
import app.location.util.CityManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.City
import com.tj.weather.cool.R
import com.widgets.adapter.QuickAdapter
import com.yanzhenjie.recyclerview.SwipeMenuLayout

/**
 * The saved cities, for the drawer and the city screen. A row control's tap is reported once: under
 * its own id on the city screen, under its frame's id in the drawer.
 */
class CityAdapter : QuickAdapter<City>(R.layout.item_city) {
    var isEditing = false
        private set

    init {
        // Taps on these three controls go to the child-click listener rather than the row click.
        addChildClickViewIds(R.id.city_entity_swipe_content, R.id.city_entity_swipe_del, R.id.select_set_default_city)
    }

    /**
     * The hosting context decides the branch: only a CityManageActivity host gets the tapped view
     * itself.
     */
    override fun setOnItemChildClick(v: View, position: Int) =
        super.setOnItemChildClick(if (context is CityManageActivity) v else v.parent as View, position)

    fun setEditMode(editing: Boolean) {
        isEditing = editing
    }

    /** Whether a row's swipe menu is open. */
    fun isSwipeOpen(): Boolean =
        recyclerViewOrNull?.let { list ->
            (0 until list.childCount).any { (list.getChildAt(it) as? SwipeMenuLayout)?.isMenuOpen == true }
        } ?: false

    override fun convert(holder: BaseViewHolder, item: City) {
        // The name falls back from district to city, then to province, then to empty.
        val name = if (!item.district.isNullOrEmpty()) item.district else if (!item.city.isNullOrEmpty()) item.city else item.province ?: ""
        holder.setText(R.id.item_name, name)
        // Marks join in this order; e.g. a located, default city that is CityManager's tempCity
        // shows "定位 默认 当前", and a city with none gives an empty status.
        val marks = listOfNotNull(if (item.isLocation) "定位" else null, if (item.isDefault) "默认" else null,
            if (CityManager.tempCity?.cityId == item.cityId) "当前" else null)
        holder.setText(R.id.item_status, marks.joinToString(" "))
        // The set-default button is hidden on the city that is already the default.
        holder.getView<View>(R.id.iv_select_btn).visibility = if (item.isDefault) View.GONE else View.VISIBLE
    }
}
