/*
 * Runs OCR over every photo once permission is granted and collects one WordsResultBean per photo
 * in activity.wordsResults. Each recognition callback parses the JSON reply and appends either the
 * joined text or a blank entry. It then moves to the UI thread to advance the shared Ref.IntRef
 * counter and the progress value. When the counter reaches the photo count, the progress dialog is
 * dismissed and the action dialog or a toast is shown. Entries are appended in the order callbacks
 * arrive.
 */
package com.jalvalia.tabs.ui

import app.location.util.ToastUtils
import app.scan.ocr.core.api.request.helper.OcrRecognizer
import app.scan.ocr.core.api.request.helper.PermissionController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tools.tabs.data.bean.SupScanBean
import com.tools.tabs.data.bean.WordsResultBean
import kotlin.jvm.internal.Ref

class OcrBatchCallback(
    private val activity: PhotoPreviewActivity2,
    private val index: Ref.IntRef
) : PermissionController.CallBack {

    override fun onGranted(granted: Boolean?) {
        // The list is reset before the permission check, so results from an earlier run are
        // dropped even when permission is refused.
        activity.wordsResults = ArrayList<WordsResultBean>()
        if (granted!!) {

            val size = activity.photos!!.paths!!.size
            for (i in 0 until size) {
                OcrRecognizer.recognize(activity, activity.photos!!.paths!![i]) {
                    parseOcrResult(activity, index,it)
                }


            }


        }
    }

    companion object {
        private fun processNextPhoto(index: Ref.IntRef, activity: PhotoPreviewActivity2) {
            // Prefix increment makes progress the number finished. With 3 photos, progress goes 1,
            // 2, 3, and only the third call completes the batch.
            activity.progress = ++index.element
            // Exact equality relies on this running once per photo. Every parse path below calls
            // it once.
            if (index.element == activity.photos!!.paths!!.size) {
                activity.photoDialog?.dismiss()

                // Blank entries stand for photos with no text, so only a recognised line counts.
                if (activity.wordsResults != null && activity.wordsResults!!.any { !it.words.isNullOrEmpty() }) {
                    activity.showActionDialog(2)
                } else {
                    ToastUtils.show("无识别结果")
                }
            }
        }

        private fun parseOcrResult(
            activity: PhotoPreviewActivity2,
            index: Ref.IntRef,
            result: String
        ) {
            // A parse failure still adds a blank entry, so the counter keeps pace with the photos.
            try {
                val res =
                    Gson().fromJson<SupScanBean>(result,object : TypeToken<SupScanBean>() {}.type)
                if (!res.words_result.isNullOrEmpty()) {
                    // Recognised lines are joined with no separator, so "ab" and "cd" become
                    // "abcd".
                    val stringBuffer = StringBuffer()
                    val size = res.words_result!!.size
                    for (i in 0 until size) {
                        stringBuffer.append(res.words_result!![i].words)
                    }
                    activity.wordsResults!!.add(WordsResultBean(stringBuffer.toString()))
                } else {
                    activity.wordsResults!!.add(WordsResultBean(""))
                }
            } catch (e: Exception) {
                activity.wordsResults!!.add(WordsResultBean(""))
            }
            // The counter, the progress value and the dialogs are touched only on the UI thread.
            activity.runOnUiThread {
                processNextPhoto(
                    index, activity
                )
            }
        }


    }

}
