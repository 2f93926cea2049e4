/*
 * Starts one Luban compression for each path of the photo. Each compression reports to its own
 * callback, which knows its index and shares the progress counter.
 */
package com.jalvalia.tabs.ui

import com.jalvalia.tabs.photo.bean.Photo

import kotlin.jvm.internal.Ref

import top.zibin.luban.Luban

/** 逐张处理图片路径 */
class PhotoUploadLoop(
    private val photo: Photo,
    private val activity: PhotoPreviewActivity2,
    private val content: String,
    private val index: Ref.IntRef
) : () -> Unit {
    override fun invoke() {
        for (i in photo.paths!!.indices) {
            val uploader: Luban = Luban.with(activity)
            uploader.load(photo.paths!![i])
            // Images under this size pass through Luban without compression.
            uploader.ignoreBy(100)
            uploader.setCompressListener(PhotoDownloadCallback(activity, content, i, photo, index))
            uploader.launch()
        }
    }
}
