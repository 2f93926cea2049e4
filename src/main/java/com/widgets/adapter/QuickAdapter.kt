package com.widgets.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The project's adapters: a BRVAH adapter with the data and click setters the screens call. */
abstract class QuickAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {
    /** Replaces the rows. */
    fun อ매д날(list: List<T>?) = setList(list)

    /** Replaces the rows. */
    fun 매날매อдд날날дห(list: List<T>?) = setList(list)

    fun อ날อдอд매날날д(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) =
        setOnItemClickListener { adapter, view, position -> listener(adapter, view, position) }

    fun อหдออд매(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) =
        setOnItemChildClickListener { adapter, view, position -> listener(adapter, view, position) }
}
