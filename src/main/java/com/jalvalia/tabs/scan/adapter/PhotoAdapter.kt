/*
 * Shows the photo picker's grid of PhotoItems. selectOnly gives single choice and toggle gives
 * multiple choice; each flips isChoose and then refreshes the rows that changed.
 */
package com.jalvalia.tabs.scan.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvalia.tabs.photo.bean.PhotoItem
import com.tj.weather.cool.R
import com.widgets.adapter.QuickAdapter

/** The gallery grid of the photo picker; chosen images are marked. */
class PhotoAdapter(context: Context) : QuickAdapter<PhotoItem>(R.layout.item_photo_select) {
    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.item_icon))
        holder.setVisible(R.id.item_check, item.isChoose)
    }

    /** Chooses this image alone. */
    fun selectOnly(position: Int) {
        // For position 2, every row except row 2 is cleared; a position outside the list clears
        // them all.
        data.forEachIndexed { i, item -> item.isChoose = i == position }
        notifyDataSetChanged()
    }

    fun toggle(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }
}
