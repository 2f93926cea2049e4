package com.jalvalia.tabs.ui

import java.io.File

import base.recognition.api.request.auth.token.helper.AccessTokenHelper
import top.zibin.luban.OnCompressListener

class CompressListener(private val activity: PhotoPreviewActivity2) :
    OnCompressListener {
    override fun onStart() {}

    override fun onSuccess(file: File) {
        AccessTokenHelper.fetchToken(activity, null, 1,
            EncodeCallback(file, activity)
        )
    }

    /**
     * Compression failures are ignored, so the progress dialog is not dismissed on this path.
     */
    override fun onError(e: Throwable) {}
}
