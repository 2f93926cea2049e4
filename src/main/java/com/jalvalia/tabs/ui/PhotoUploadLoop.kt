package com.jalvalia.tabs.ui

import com.jalvalia.tabs.photo.bean.Photo

import kotlin.jvm.internal.Ref

import ub0a0ub9e4u434u434ue2b.ub0a0ub9e4u434ub0a0u434ub0a0.ub0a0ub9e4u434ub0a0u434ub0a0.ub0a0ue2bue2bub9e4ub0a0ub9e4_2

/** 逐张处理图片路径 */
class PhotoUploadLoop(
    private val photo: Photo,
    private val activity: PhotoPreviewActivity2,
    private val content: String,
    private val index: Ref.IntRef
) : () -> Unit {
    override fun invoke() {
        // Each path gets its own instance and callback, which receives the loop index as its
        // position; all callbacks share one counter.
        for (i in photo.paths!!.indices) {
            val uploader: ub0a0ue2bue2bub9e4ub0a0ub9e4_2.ub9e4ue2bub9e4u434ub0a0u434u434ub9e4 = ub0a0ue2bue2bub9e4ub0a0ub9e4_2.매дหอ매매дห날(activity)
            uploader.매дหอ매매дห날(photo.paths!![i])
            uploader.อд날อ날매(100)
            uploader.หหหд(PhotoDownloadCallback(activity, content, i, photo, index))
            uploader.дหหหหд매()
        }
    }
}
