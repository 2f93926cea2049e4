/*
 * Two adapters for picking images. The gallery grid lays out each ImageItem by its type: type 4
 * rows inflate the camera cell and are left unbound, and every other row loads its path with Glide
 * and shows its check mark. The selected strip shows the chosen paths and turns a tap on a row's
 * delete view into a call to the listener. Both adapters only render; the host owns the lists and
 * handles the clicks.
 */
package com.jalvalia.tabs.camera

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import app.media.util.bean.ImageItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.weather.cool.R
import com.widgets.adapter.QuickAdapter

/** The gallery grid: the camera cell first, then the images, chosen ones marked. */
class ImageGridAdapter(context: Context, images: MutableList<ImageItem>) :
    QuickAdapter<ImageItem>(R.layout.item_image_pick) {
    init {
        // The grid keeps the screen's own list, so a reload of it shows.
        setNewInstance(images)
        addChildClickViewIds(R.id.hmngpdnu, R.id.qjdszzg_qptxmwjr)
    }

    /**
     * The view type is the item's own type field, so onCreateDefViewHolder can choose a layout
     * from it.
     */
    override fun getDefItemViewType(position: Int): Int = data[position].type

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layout = if (viewType == 4) R.layout.item_camera_cell else R.layout.item_image_pick
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        // The camera cell has no image or check mark to bind.
        if (item.type == 4) return
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.item_icon))
        holder.setVisible(R.id.item_check, item.isSelected)
    }
}

/** The strip of chosen images, each with a delete button. */
class SelectedImageAdapter : QuickAdapter<String>(R.layout.item_selected_image) {
    interface OnDeleteListener {
        fun delete(position: Int)
    }

    /**
     * Stays null until setOnDeleteListener is called, and delete taps made before then do nothing.
     */
    private var deleteListener: OnDeleteListener? = null

    init {
        addChildClickViewIds(R.id.item_delete)
        setOnItemChildClickListener { _, _, position -> deleteListener?.delete(position) }
    }

    fun setOnDeleteListener(listener: OnDeleteListener) {
        deleteListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.item_icon))
    }
}
