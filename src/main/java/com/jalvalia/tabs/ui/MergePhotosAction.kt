package com.jalvalia.tabs.ui

import java.util.ArrayList

class MergePhotosAction(private val activity: PhotoPreviewActivity2) : () -> Unit {
    override fun invoke() = mergePhotos()

    private fun mergePhotos() {
        // Edited paths take precedence over originals when an edited list exists.
        if (PhotoPreviewActivity2.getEditedPhotos(activity) != null) {
            // A fresh copy, so later removals from the source list don't alter the result list.
            val mergeList = ArrayList<String>()
            mergeList.addAll(PhotoPreviewActivity2.getEditedPhotos(activity)!!.paths!!)
            PhotoPreviewActivity2.getResultPhotos(activity)!!.paths = mergeList
        } else {
            val mergeList = ArrayList<String>()
            mergeList.addAll(PhotoPreviewActivity2.getPhotos(activity)!!.paths!!)
            PhotoPreviewActivity2.getResultPhotos(activity)!!.paths = mergeList
        }

        PhotoPreviewActivity2.getPhotoAdapterFor(activity).setList(PhotoPreviewActivity2.getResultPhotos(activity)!!.paths)
        PhotoPreviewActivity2.onViewReady(activity)
    }
}
