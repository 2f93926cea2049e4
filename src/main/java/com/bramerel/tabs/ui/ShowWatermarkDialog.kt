/*
 * Collects watermark text from the user, then either applies it to the previewed photos on a
 * background thread or, if the text is empty, restores the unwatermarked images. The dialog is
 * created once on the activity, and its submit listener is replaced each time. All the work runs
 * inside the callback given to CameraScanLauncher.launch. Non-empty text copies the photo paths
 * into editedPhotos, shows a progress dialog, and passes the copy, the text and a shared progress
 * counter to PhotoUploadLoop on a new thread.
 */
package com.bramerel.tabs.ui
import com.jalvalia.tabs.ui.PhotoUploadLoop
import com.jalvalia.tabs.ui.PhotoPreviewActivity2

import android.widget.ImageView
import app.camera.util.CameraScanLauncher
import app.weather.common.ui.dialog.WatermarkDialog
import com.bumptech.glide.Glide
import com.jalvalia.tabs.photo.bean.Photo
import com.obmeren.tabs.ui.dialog.DialogConfig
import com.tj.weather.cool.R
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

class ShowWatermarkDialog(private val activity: PhotoPreviewActivity2) : Function0<Unit> {
    override fun invoke() {
        if (activity.watermarkDialog == null) {
            activity.watermarkDialog = WatermarkDialog(activity, "添加水印","请输入30字以下水印内容")
        }
        activity.watermarkDialog!!.setOnContentSubmitListener(object : WatermarkDialog.OnContentSubmitListener {
            override fun onContentSubmitted(content: String) {
                CameraScanLauncher.launch(activity) {
                    // Empty text clears editedPhotos and gives the adapter unedited paths. For
                    // content type 1 whose cardType contains one of the three listed markers, it
                    // also rebuilds resultPhotos and reloads both image views.
                    if (content.isNullOrEmpty()) {
                        activity.editedPhotos = null
                        if (activity.contentType == 1 && (activity.cardType!!.contains("身份证")
                                        || activity.cardType!!.contains("户口本(双拼)")
                                        || activity.cardType!!.contains("卡证(双拼)"))
                        ) {
                            val rePaths = ArrayList<String>()
                            // addAll fills a new list, so the Photo built here holds a list
                            // distinct from photos.paths.
                            rePaths.addAll(activity.photos!!.paths!!)
                            activity.resultPhotos = Photo(
                                    rePaths,
                                    activity.photos!!.type,
                                    activity.photos!!.title,
                                    activity.cardType ?: "", 0,
                                    activity.photos!!.creatTime
                            )
                            // Index 0 goes to the first view and every later index to the second.
                            // With three paths, index 2 overwrites index 1 in the second view.
                            for (i in 0 until activity.resultPhotos!!.paths!!.size) {
                                if (i == 0) {
                                    Glide.with(activity).load(activity.resultPhotos!!.paths!![i]).into(activity.findViewById<ImageView>(R.id.fleu_daasjyj))
                                } else {
                                    Glide.with(activity).load(activity.resultPhotos!!.paths!![i]).into(activity.findViewById<ImageView>(R.id.xlohavn_nzzynv))
                                }
                            }
                            activity.photoAdapter.setNewData(activity.resultPhotos!!.paths)
                        } else {
                            activity.photoAdapter.setNewData(activity.photos!!.paths)
                        }
                        // This leaves only the launch callback, which skips the watermark branch
                        // below.
                        return@launch
                    }
                    val rePaths = ArrayList<String>()
                    rePaths.addAll(activity.photos!!.paths!!)

                    activity.editedPhotos = Photo(
                            rePaths,
                            activity.photos!!.type,
                            activity.photos!!.title,
                            activity.cardType ?: "", 0,
                            activity.photos!!.creatTime
                    )
                    activity.editedPhotos?.let {
                        // Shared with the worker thread, which advances it
                        val progress = Ref.IntRef()
                        if (activity.photoDialog == null) {
                            activity.photoDialog = DialogConfig(activity)
                        }
                        activity.photoDialog!!.show(activity.supportFragmentManager)
                        // This copies the counter's current value, 0, not a live link, so the
                        // worker's later increments don't reach activity.progress.
                        activity.progress = progress.element
                        thread(block = PhotoUploadLoop(it, activity, content = content, index = progress))
                    }
                }
            }
        })
        activity.watermarkDialog!!.show()
    }
}
