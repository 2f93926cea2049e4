/*
 * Rebuilds the result list as a fresh copy of the edited paths, or of the original paths when
 * there are no edits, then hands it to the adapter and calls initData.
 */
package com.jalvalia.tabs.ui

import java.util.ArrayList

class MergePhotosAction(private val activity: PhotoPreviewActivity2) : () -> Unit {
    override fun invoke() = mergePhotos()

    private fun mergePhotos() {
        if (activity.editedPhotos != null) {
            val mergeList = ArrayList<String>()
            mergeList.addAll(activity.editedPhotos!!.paths!!)
            activity.resultPhotos!!.paths = mergeList
        } else {
            val mergeList = ArrayList<String>()
            mergeList.addAll(activity.photos!!.paths!!)
            activity.resultPhotos!!.paths = mergeList
        }

        activity.photoAdapter.setList(activity.resultPhotos!!.paths)
        activity.initData()
    }
}
