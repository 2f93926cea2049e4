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
     * A compression failure closes the progress dialog, as a token failure does.
     */
    override fun onError(e: Throwable) {
        activity.photoDialog?.dismiss()
    }
}
