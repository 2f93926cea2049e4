/*
 * Crops the currently shown pager photo to the crop frame's rectangle and saves it as a new PNG
 * temp file named by the current time. Only when the save succeeds does it swap that file's path
 * into the lists and refresh the pager item. Edit mode is switched off either way.
 */
package com.jalvalia.tabs.ui

import androidx.viewpager2.widget.ViewPager2
import app.location.util.BitmapUtil
import app.location.util.TempImageFiles
import com.tj.weather.cool.R
import com.jalvalia.smngsg.sdanemgseg.vijekwaeesg.CropFrameView
import com.jalvalia.smngsg.sdanemgseg.vijekwaeesg.CropView

class CropLambda(private val activity: PhotoPreviewActivity2) : () -> Unit {

    override fun invoke() {
        val frameRect = activity.findViewById<CropFrameView>(R.id.kvteqmg).frameRect
        val cropped = activity.findViewById<CropView>(R.id.qdzkvf).crop(frameRect)

        val dstFile = TempImageFiles.create(
            activity,
            "${System.currentTimeMillis()}"
                    + ".png"
        )
        if (BitmapUtil.saveBitmap(cropped, dstFile)) {

            // The bitmap is recycled only after it has been written, because the saved file is all
            // that is used afterwards.
            cropped.recycle()

            if (activity.editedPhotos != null) {
                // The same pager index is used for both lists, so each must have an entry at that
                // position.
                activity.editedPhotos!!.paths!![activity.findViewById<ViewPager2>(R.id.jrpxsel).currentItem] = dstFile.absolutePath
            }
            activity.photos!!.paths!![activity.findViewById<ViewPager2>(R.id.jrpxsel).currentItem] = dstFile.absolutePath
            activity.photoAdapter.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.jrpxsel).currentItem)
        }
        activity.applyEditMode(false)
    }
}
