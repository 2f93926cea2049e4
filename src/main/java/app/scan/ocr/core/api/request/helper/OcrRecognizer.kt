/*
 * Sends one image for word recognition on Dispatchers.IO. It fetches a token, reads the file
 * whole, Base64-encodes it and reads the answer body as text.
 */
package app.scan.ocr.core.api.request.helper

import android.app.Activity
import android.util.Base64
import app.network.retrofit.RetrofitClient
import base.recognition.api.request.auth.token.helper.AccessTokenHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/** Text recognition of one image; the raw JSON answer ("" on failure) comes back off the main thread. */
object OcrRecognizer {
    fun recognize(activity: Activity, path: String, callback: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // A failure at any step (token, file read or network) gives "", so the caller cannot
            // tell which step failed.
            val result = try {
                // A missing token becomes "", and the request is still sent.
                val token = AccessTokenHelper.token(1) ?: ""
                // NO_WRAP keeps the Base64 on one line, without the line breaks that the default
                // flags add.
                val image = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
                RetrofitClient(1).createService().recognizeWords(token, mapOf("image" to image)).string()
            } catch (e: Exception) {
                ""
            }
            callback(result)
        }
    }
}
