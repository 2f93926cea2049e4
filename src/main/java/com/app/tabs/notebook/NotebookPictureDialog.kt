/*
 * Shows six built-in weather drawables in a three-column grid inside a dialog and reports the
 * tapped one as a PictureBean holding its drawable id. showDialog is the entry point. setListener
 * must run before a tap for that tap to be reported. newInstance only builds a fresh dialog.
 */
package com.app.tabs.notebook

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.weather.cool.R
import com.widgets.adapter.QuickAdapter
import core.notebook.data.model.PictureBean

/** Picks a picture for a note from the app's own pictures. */
class NotebookPictureDialog : DialogFragment() {
    interface PictureSelectListener {
        fun onSelected(entity: PictureBean)
    }

    /**
     * Null until setListener runs; a tap with no listener does nothing, and the dialog never
     * dismisses itself after a pick.
     */
    private var listener: PictureSelectListener? = null
    private val pictures = listOf(
        R.drawable.weather_sunny, R.drawable.weather_cloudy, R.drawable.weather_overcast,
        R.drawable.weather_rain, R.drawable.weather_snow, R.drawable.weather_fog
    )

    fun setListener(listener: PictureSelectListener) {
        this.listener = listener
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        // Skipping show when the dialog is already added keeps a repeated call from adding the
        // same fragment twice.
        if (!isAdded) show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = GridLayoutManager(inflater.context, 3)
        val adapter = object : QuickAdapter<Int>(R.layout.item_life_index) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                holder.getView<ImageView>(R.id.item_icon).setImageResource(item)
            }
        }
        adapter.setList(pictures)
        // position indexes pictures directly because the adapter holds that same list in the same
        // order.
        adapter.setOnItemClickListener { _, _, position -> listener?.onSelected(PictureBean(pictures[position])) }
        list.adapter = adapter
        return list
    }

    companion object {
        fun newInstance(activity: Activity) = NotebookPictureDialog()
    }
}
