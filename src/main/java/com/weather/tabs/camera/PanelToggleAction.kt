/*
 * Shows or hides the camera panel, using the toggle image view's selected flag as the current
 * state and swapping its icon to match.
 */
package com.weather.tabs.camera
import com.jalvalia.tabs.camera.ComicCameraActivity

import android.view.View
import android.widget.ImageView

import com.tj.weather.cool.R
import com.weather.tabs.camera.widget.CameraPanelView

/**
 * 切换面板可见性
 */
internal class PanelToggleAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // Selected means the panel is visible, so this branch closes it.
        if (activity.findViewById<ImageView>(R.id.elsaq_ssvxdnc).isSelected) {
            activity.findViewById<ImageView>(R.id.elsaq_ssvxdnc).setImageResource(R.drawable.ic_panel_closed)
            activity.findViewById<CameraPanelView>(R.id.cytnfn_mmgm).visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.elsaq_ssvxdnc).setImageResource(R.drawable.ic_panel_open)
            activity.findViewById<CameraPanelView>(R.id.cytnfn_mmgm).visibility = View.VISIBLE
        }
        // The flag is flipped last so that it matches the visibility set above; skipping this
        // would make the next tap repeat the same branch.
        activity.findViewById<ImageView>(R.id.elsaq_ssvxdnc).isSelected =
            !activity.findViewById<ImageView>(R.id.elsaq_ssvxdnc).isSelected
    }
}
