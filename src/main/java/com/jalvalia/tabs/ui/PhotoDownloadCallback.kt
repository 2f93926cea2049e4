/*
 * Receives one compressed image of a batch, decodes it, turns it upright by its EXIF rotation and
 * passes it to the activity to replace the photo at its position. All callbacks of a batch share
 * one counter that becomes the activity's progress, and the callback for the last position closes
 * the dialog and reloads the adapter.
 */
package com.jalvalia.tabs.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.tj.weather.cool.R
import com.jalvalia.tabs.photo.bean.Photo
import app.location.util.BitmapUtil

import java.io.File
import java.util.ArrayList

import kotlin.jvm.internal.Ref

import top.zibin.luban.OnCompressListener

/** 单张图片处理回调：保存裁剪结果并更新预览与进度 */
class PhotoDownloadCallback(
    private val activity: PhotoPreviewActivity2,
    private val content: String,
    private val position: Int,
    private val photo: Photo,
    private val index: Ref.IntRef
) : OnCompressListener {

    override fun onStart() {
    }

    override fun onSuccess(file: File) {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        val bitmapRotationDegree: Int = BitmapUtil.getExifRotation(file.absolutePath)
        var createBitmap: Bitmap? = BitmapFactory.decodeFile(file.absolutePath, options)
        // A zero angle needs no rotation. If decoding gives null, the whole update below is
        // skipped.
        if (bitmapRotationDegree != 0) {
            createBitmap = createBitmap?.let { BitmapUtil.rotate(it, bitmapRotationDegree) }
        }
        if (createBitmap != null) {
            activity.replaceWithCroppedBitmap(createBitmap, content, position)
            // Only content type 1 with one of these card types updates the two preview slots and
            // resultPhotos.
            if (activity.contentType == 1 &&
                (activity.cardType!!.contains("身份证") ||
                    activity.cardType!!.contains("户口本(双拼)") ||
                    activity.cardType!!.contains("卡证(双拼)"))
            ) {
                // Position 0 fills the first preview slot, and any other position fills the
                // second.
                if (position == 0) {
                    Glide.with(activity).load(activity.editedPhotos!!.paths!![position])
                        .into(activity.findViewById<ImageView>(R.id.fleu_daasjyj))
                } else {
                    Glide.with(activity).load(activity.editedPhotos!!.paths!![position])
                        .into(activity.findViewById<ImageView>(R.id.xlohavn_nzzynv))
                }

                // A fresh list keeps resultPhotos from sharing the edited path list.
                val newPaths = ArrayList<String>().apply { addAll(activity.editedPhotos!!.paths!!) }
                activity.resultPhotos = Photo(
                    newPaths,
                    activity.editedPhotos!!.type,
                    activity.editedPhotos!!.title,
                    activity.cardType ?: "",
                    0,
                    activity.editedPhotos!!.creatTime
                )

                // Only the callback for the batch's last position pushes resultPhotos into the
                // adapter.
                if (position == photo.paths!!.size - 1) {
                    activity.runOnUiThread { refreshAdapter(activity) }
                }
            }

            // Counts this image as done before the UI shows progress. The counter is shared by
            // every callback in the batch.
            index.element++
            activity.runOnUiThread { showUploadResult(activity, index, position, photo) }
        }
    }

    override fun onError(e: Throwable) {
    }

    private companion object {
        fun showUploadResult(activity: PhotoPreviewActivity2, index: Ref.IntRef, i: Int, it: Photo) {
            activity.progress = index.element
            if (i == it.paths!!.size - 1) {
                activity.photoDialog?.dismiss()
                activity.photoAdapter.setList(activity.editedPhotos!!.paths)
            }
        }

        fun refreshAdapter(activity: PhotoPreviewActivity2) {
            activity.photoAdapter.setList(activity.resultPhotos!!.paths)
        }
    }
}
