/*
 * Binds each image path to a page, loading it with Glide into item_icon. setList must receive a
 * MutableList or null, since it casts instead of copying.
 */
package com.jalvalia.smngsg.sdanemgseg.danmsdfad

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.weather.cool.R
import com.widgets.adapter.QuickAdapter

/** The pages of the scan editor, one image path each. */
class PhotoAdapter(context: Context) : QuickAdapter<String>(R.layout.item_photo_page) {
    /** Keeps the editor's own path list instead of copying it, so its in-place edits are what the pager shows. */
    override fun setList(list: Collection<String>?) = setNewInstance(list as MutableList<String>?)

    override fun convert(holder: BaseViewHolder, item: String) {
        // Glide.with(context) ties each load to that context's lifecycle.
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.item_icon))
    }
}
