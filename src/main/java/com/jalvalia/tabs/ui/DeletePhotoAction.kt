/*
 * Deletes the photo at the pager's current position from the displayed list and from the result
 * and edited lists. It then refreshes the adapter, and either closes the screen when no photos
 * remain or updates the position counter and reloads the images.
 */
package com.jalvalia.tabs.ui

import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.tj.weather.cool.R

class DeletePhotoAction(private val activity: PhotoPreviewActivity2) : () -> Unit {
    override fun invoke() = deleteCurrentPhoto()

    private fun deleteCurrentPhoto() {
        val originalPhotos = activity.photos
        originalPhotos?.let { photos ->
            if (photos.paths!!.size > activity.findViewById<ViewPager2>(R.id.jrpxsel).currentItem) {
                photos.paths!!.removeAt(activity.findViewById<ViewPager2>(R.id.jrpxsel).currentItem)

                // The other lists lose the same index only when they are long enough, so a shorter
                // list is left unchanged.
                activity.resultPhotos?.let { resultList ->
                    if (resultList.paths!!.size > activity.findViewById<ViewPager2>(R.id.jrpxsel).currentItem) {
                        resultList.paths!!.removeAt(activity.findViewById<ViewPager2>(R.id.jrpxsel).currentItem)
                    }
                }

                activity.editedPhotos?.let { editedList ->
                    if (editedList.paths!!.size > activity.findViewById<ViewPager2>(R.id.jrpxsel).currentItem) {
                        editedList.paths!!.removeAt(activity.findViewById<ViewPager2>(R.id.jrpxsel).currentItem)
                    }
                }

                val currentAdapter = activity.photoAdapter
                currentAdapter.notifyDataSetChanged()

                if (photos.paths!!.size == 0) {
                    activity.findViewById<TextView>(R.id.rhuueaw).text = "0/0"
                    activity.finish()
                } else {
                    // The counter is clamped to the new size: deleting the last of 3 photos at
                    // index 2 leaves 2, and min(3, 2) shows "2/2".
                    activity.findViewById<TextView>(R.id.rhuueaw).text = "${minOf(activity.findViewById<ViewPager2>(R.id.jrpxsel).currentItem + 1, photos.paths!!.size)}/${photos.paths!!.size}"
                    // Index 0 loads into one image view and every later path into the other, so
                    // the second view ends up showing the last path.
                    for (i in 0 until activity.photos!!.paths!!.size) {
                        if (i == 0) {
                            Glide.with(activity).load(activity.photos!!.paths!![i]).into(activity.findViewById<ImageView>(R.id.fleu_daasjyj))
                        } else {
                            Glide.with(activity).load(activity.photos!!.paths!![i]).into(activity.findViewById<ImageView>(R.id.xlohavn_nzzynv))
                        }
                    }
                }
            }
        }
    }
}
