/*
 * Copies resultPhotos' paths into editedPhotos when it exists, and otherwise into photos. It then
 * loads the first path into the first preview slot and any second path into the second slot, and
 * finally shows the preview layout.
 */
package com.jalvalia.tabs.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tj.weather.cool.R

import java.util.ArrayList

/** 刷新图片区域 */
class PhotoRefreshAction(private val activity: PhotoPreviewActivity2) : () -> Unit {
    override fun invoke() {
        if (activity.editedPhotos != null) {
            // A fresh list keeps the target from sharing resultPhotos' path list.
            val newPaths = ArrayList<String>().apply { addAll(activity.resultPhotos!!.paths!!) }
            activity.editedPhotos!!.paths = newPaths
            Glide.with(activity).load(activity.editedPhotos!!.paths!![0]).into(activity.findViewById<ImageView>(R.id.fleu_daasjyj))
            // With fewer than two paths, the second slot is hidden.
            if (activity.editedPhotos!!.paths!!.size >= 2) {
                Glide.with(activity).load(activity.editedPhotos!!.paths!![1]).into(activity.findViewById<ImageView>(R.id.xlohavn_nzzynv))
            } else {
                activity.findViewById<android.widget.ImageView>(R.id.xlohavn_nzzynv).visibility = android.view.View.GONE
            }
        } else {
            // Same steps as above, applied to photos when there is no edited set.
            val newPaths = ArrayList<String>().apply { addAll(activity.resultPhotos!!.paths!!) }
            activity.photos!!.paths = newPaths
            Glide.with(activity).load(activity.photos!!.paths!![0]).into(activity.findViewById<ImageView>(R.id.fleu_daasjyj))
            if (activity.photos!!.paths!!.size >= 2) {
                Glide.with(activity).load(activity.photos!!.paths!![1]).into(activity.findViewById<ImageView>(R.id.xlohavn_nzzynv))
            } else {
                activity.findViewById<android.widget.ImageView>(R.id.xlohavn_nzzynv).visibility = android.view.View.GONE
            }
        }
        activity.showPreviewLayout()
    }
}
