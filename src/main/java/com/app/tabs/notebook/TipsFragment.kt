/*
 * Lists the notes from NotebookDataManager and opens NotebookEditActivity for either a blank
 * NotebookBean or the tapped note. The same refresh callback goes to the editor every time. Its
 * onSaved reloads the whole list and ignores the type string.
 */
package com.app.tabs.notebook

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.weather.cool.R
import com.weather.app.base.BaseFragment
import com.widgets.adapter.QuickAdapter
import core.notebook.data.model.NotebookBean
import core.notebook.data.model.NotebookDataManager
import core.notebook.data.model.OnSavedCallback

/** The notebook tab: the saved notes; a new one or a tapped one opens the editor. */
class TipsFragment : BaseFragment() {
    private val adapter = object : QuickAdapter<NotebookBean>(R.layout.item_air_indicator) {
        override fun convert(holder: BaseViewHolder, item: NotebookBean) {
            // The row title is the page index, a dot, then the title, with a null title left
            // blank; e.g. index 3 and title "Plan" read "3. Plan".
            holder.setText(R.id.item_name, "${item.getPageIndex()}. ${item.getTitle() ?: ""}")
            holder.setText(R.id.item_status, item.getContent() ?: "")
        }
    }

    private val refresh = object : OnSavedCallback {
        override fun onSaved(type: String) = loadNotes()
    }

    override fun getLayoutId() = R.layout.fragment_list_tab

    override fun initView() {
        val view = requireView()
        view.findViewById<TextView>(R.id.hley_ndjvy).text = "云签"
        view.findViewById<TextView>(R.id.tab_action).apply {
            text = "新建云签"
            setOnClickListener { NotebookEditActivity.start(requireActivity(), NotebookBean(), refresh) }
        }
        val list = view.findViewById<RecyclerView>(R.id.tab_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            NotebookEditActivity.start(requireActivity(), adapter.data[position], refresh)
        }
        // This is the first load; after this, loads come only from the refresh callback.
        loadNotes()
    }

    /**
     * setList replaces all rows, so each reload shows exactly what getNotebookList returns.
     */
    private fun loadNotes() = adapter.setList(NotebookDataManager.getNotebookList())
}
