/*
 * Runs the scan flow through request codes. A tool opens the photo picker with its contentType
 * (request 700). A 701 answer sends the picked Photo and that type to the editor (request 800). A
 * 999 or 1009 answer from the editor saves the returned Photo into the JSON list stored under
 * scan_list and redraws the list.
 */
package com.jalvalia.tabs.ui

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.location.util.PrefsUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvalia.tabs.photo.bean.Photo
import com.tj.weather.cool.R
import com.weather.app.base.BaseFragment
import com.widgets.adapter.QuickAdapter

/**
 * The scan tab: each tool picks photos for its content type and opens the scan editor; scans
 * the editor hands back are saved and listed, and open in the saved-scan screen.
 */
class ShareFragment : BaseFragment() {
    /**
     * Read when the picker's answer is forwarded to the editor, so it must stay set between
     * opening the picker and getting its answer; a new fragment starts at 0.
     */
    private var contentType = 0
    private val adapter = object : QuickAdapter<Photo>(R.layout.item_air_indicator) {
        override fun convert(holder: BaseViewHolder, item: Photo) {
            holder.setText(R.id.item_name, item.title ?: "")
            // The count shows the number of paths, for example 3张 for three paths, and 0张 when
            // paths is null.
            holder.setText(R.id.item_status, "${item.paths?.size ?: 0}张")
        }
    }

    override fun getLayoutId() = R.layout.fragment_share

    override fun initView() {
        val view = requireView()
        // Each tool's view id maps to the contentType it sends; for example, tool_wine sends 3 and
        // tool_license sends 11.
        mapOf(R.id.tool_document to 0, R.id.tool_paper to 2, R.id.tool_wine to 3, R.id.tool_license to 11).forEach { (id, type) ->
            view.findViewById<TextView>(id).setOnClickListener { pickPhotos(type) }
        }
        val list = view.findViewById<RecyclerView>(R.id.tab_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(requireActivity(), PhotoPreviewActivity::class.java).putExtra("photos", adapter.data[position]))
        }
        adapter.setList(savedScans())
    }

    private fun pickPhotos(type: Int) {
        contentType = type
        startActivityForResult(Intent(requireActivity(), PhotoSelectActivity::class.java).putExtra("contentType", type), 700)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the data intent or its photos extra is missing, nothing happens, whatever the codes
        // are.
        val photos = data?.getParcelableExtra<Photo>("photos") ?: return
        if (requestCode == 700 && resultCode == 701) {
            startActivityForResult(
                Intent(requireActivity(), PhotoPreviewActivity2::class.java)
                    .putExtra("photos", photos).putExtra("contentType", contentType), 800
            )
        } else if (requestCode == 800 && (resultCode == 999 || resultCode == 1009)) {
            val scans = savedScans()
            // Newest first: the new scan goes to index 0 before the whole list is written back and
            // shown.
            scans.add(0, photos)
            PrefsUtils.putString(KEY, Gson().toJson(scans))
            adapter.setList(scans)
        }
    }

    private fun savedScans(): MutableList<Photo> {
        val json = PrefsUtils.getString(KEY)
        // An empty stored string means no scans have been saved yet; otherwise Gson rebuilds the
        // list as an ArrayList of Photo.
        return if (json.isEmpty()) ArrayList() else Gson().fromJson(json, object : TypeToken<ArrayList<Photo>>() {}.type)
    }

    companion object {
        private const val KEY = "scan_list"
    }
}
