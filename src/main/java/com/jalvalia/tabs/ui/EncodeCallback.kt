/*
 * Once a token arrives, reads the compressed file, Base64-encodes it without line breaks and sends
 * it under the "image" key, with the token, to the view model request picked by content type. A
 * read failure or a token error closes the progress dialog.
 */
package com.jalvalia.tabs.ui

import android.util.Base64

import java.io.File
import java.util.HashMap

import base.recognition.api.request.auth.token.helper.AccessTokenHelper
import app.location.util.TempImageFiles

class EncodeCallback(private val file: File, private val activity: PhotoPreviewActivity2) :
    AccessTokenHelper.TokenCallback {
    override fun onSuccess(progress: String?) {
        try {
            val encoded = Base64.encode(TempImageFiles.readBytes(file.absolutePath), Base64.NO_WRAP)
            val imageString = String(encoded)
            val map = HashMap<String, String>()
            map["image"] = imageString

            // A null or empty token sends no request, and content types other than 3 and 11 are
            // ignored.
            if (!progress.isNullOrEmpty()) {
                when (activity.contentType) {
                    3 -> activity.viewModel.fetchRedWine(progress!!, map)
                    11 -> activity.viewModel.businessLicense(progress!!, map)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity.photoDialog?.dismiss()
        }
    }

    override fun onError(result: String?) {
        activity.photoDialog?.dismiss()
    }
}
