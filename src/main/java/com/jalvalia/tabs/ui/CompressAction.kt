/*
 * Starts recognition of the first photo for content types 3 and 11: it shows the progress dialog
 * (created once and reused), then compresses the photo and passes the result to CompressListener.
 */
package com.jalvalia.tabs.ui

import com.obmeren.tabs.ui.dialog.DialogConfig

import top.zibin.luban.Luban

class CompressAction(private val activity: PhotoPreviewActivity2) : () -> Unit {
    override fun invoke() = compressFirstPhoto()

    private fun compressFirstPhoto() {
        val contentType = activity.contentType
        if (contentType == 3 || contentType == 11) {
            if (activity.photoDialog == null) {
                activity.photoDialog = DialogConfig(activity)
            }
            activity.photoDialog!!.show(activity.supportFragmentManager)

            val compressor = Luban.with(activity)
            compressor.load(activity.photos!!.paths!![0])
            // Luban leaves images under 100 KB uncompressed.
            compressor.ignoreBy(100)
            compressor.setCompressListener(CompressListener(activity))
            compressor.launch()
        }
    }
}
