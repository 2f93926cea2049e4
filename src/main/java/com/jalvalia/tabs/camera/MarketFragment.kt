/*
 * Opens one of two screens from the tab's two tools: tool_camera starts ComicCameraActivity and
 * tool_gallery starts WardrobePickActivity, and neither waits for a result.
 */
package com.jalvalia.tabs.camera

import android.content.Intent
import android.widget.TextView
import com.tj.weather.cool.R
import com.weather.app.base.BaseFragment

/** The wardrobe tab: take a photo, or pick photos from the gallery. */
class MarketFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_market

    override fun initView() {
        // requireView is safe to call here because BaseFragment calls initView from onViewCreated.
        val view = requireView()
        view.findViewById<TextView>(R.id.tool_camera).setOnClickListener {
            startActivity(Intent(requireActivity(), ComicCameraActivity::class.java))
        }
        view.findViewById<TextView>(R.id.tool_gallery).setOnClickListener {
            startActivity(Intent(requireActivity(), WardrobePickActivity::class.java))
        }
    }
}
