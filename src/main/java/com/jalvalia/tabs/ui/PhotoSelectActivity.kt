/*
 * Lets the user pick images from the device's media store and returns copies of them to the
 * caller. initView reads the launch extras, wires the views and passes scanMediaStore as a
 * CameraScanLauncher callback; scanMediaStore fills photoItems and the adapter. Taps update
 * selectedCount within the limits set by contentType and maxSelectCount. The confirm button leads
 * through requestCameraPermission to copySelectedPhotos, which copies each chosen file to a temp
 * file and shows progress in a DialogConfig on the UI thread. returnResult then packs the copied
 * paths into a Photo and finishes with result code 701.
 */
package com.jalvalia.tabs.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tj.weather.cool.R
import com.jalvalia.tabs.base.BaseActivity
import com.jalvalia.tabs.photo.bean.Photo
import com.jalvalia.tabs.photo.bean.PhotoItem
import com.jalvalia.tabs.scan.adapter.PhotoAdapter
import com.obmeren.tabs.ui.dialog.DialogConfig
import app.camera.util.CameraScanLauncher
import app.location.util.ViewClickBinder
import core.common.util.DateUtils
import app.location.util.ScreenHelper
import app.location.util.TempImageFiles
import app.location.util.PrefsUtils
import app.location.util.ToastUtils
import java.io.File
import java.util.Locale

class PhotoSelectActivity : BaseActivity() {

    /**
     * Read from the isSelectorqNumber extra and used as the selection limit only when isagin is
     * non-zero.
     */
    private var selectorNumber: Int = 0
    private var cameraLaunched: Boolean = false
    private var isAgain: Int = 0
    /**
     * Sets the result title; 3, 11 and 2 switch to single choice, and 4 lifts the selection limit.
     */
    private var contentType: Int = 0
    private var remark: String? = null
    /**
     * Count of chosen items, kept in step by onPhotoItemClick; copySelectedPhotos returns once it
     * has copied this many.
     */
    private var selectedCount = 0
    private var progressFragment: DialogConfig? = null
    private var photoItems: MutableList<PhotoItem> = ArrayList()
    private val adapterLazy = lazy { PhotoAdapter(this@PhotoSelectActivity) }
    val photoAdapter: PhotoAdapter
        get() = adapterLazy.value
    /**
     * Absolute paths of the temp copies made in the latest copySelectedPhotos pass.
     */
    private var selectedPaths: MutableList<String> = ArrayList()
    private var maxSelectCount = 20

    override fun getLayoutId(): Int = R.layout.activity_photo_select

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        PrefsUtils.put("isFirst", true)
        findViewById<TextView>(R.id.hley_ndjvy).setText("选择图片")
        findViewById<ImageView>(R.id.qdttsj_wwqwzu).setOnClickListener { view -> onCloseClick(view) }
        val intent = getIntent()
        if (intent != null) {
            contentType = intent.getIntExtra("contentType", 0)
            selectorNumber = intent.getIntExtra("isSelectorqNumber", 0)
            isAgain = intent.getIntExtra("isagin", 0)
            if (isAgain != 0) maxSelectCount = selectorNumber
        }
        ScreenHelper.adjustLayout(this, findViewById<View>(R.id.gzxghw))

        // scanMediaStore runs only as this launch's callback, so the list stays empty until the
        // callback fires.
        CameraScanLauncher.launch(this, tag = "camera_scan", finish = true, contentType = 1, callback = { scanMediaStore(this) })
        photoAdapter.setOnItemClickListener { adapter, view, position -> onPhotoItemClick(adapter, view, position) }
        ViewClickBinder.bindClick(findViewById<TextView>(R.id.uect), object: ViewClickBinder.ClickHandler {
            override fun execute() {
                // Confirming needs at least one chosen item; with none, a toast asks the user to
                // choose an image.
                if (selectedCount > 0) {
                    if (!cameraLaunched) requestCameraPermission()
                } else {
                    ToastUtils.show("请选择图片")
                }
            }
        })
        val sc = findViewById<FrameLayout>(R.id.gzxg_vjle)
        CameraScanLauncher.launch(this, sc, 1)
    }

    fun scanMediaStore(context: Context) {
        photoItems.clear()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = null
        val where = null
        val sortOrder = null
        val resolver = context.getContentResolver()
        val cursor = resolver.query(uri, projection, where, null, sortOrder)
        if (cursor == null || cursor.getCount() <= 0) {
            try {
                // Below API 14, an empty or missing cursor ends the scan here before the adapter
                // is attached; a non-numeric SDK string is caught and the scan goes on.
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor?.close()
                    return
                }
            } catch (e: Exception) { /* ignore */ }
        }
        // No cursor at all, on any API level, reads as an empty store.
        while (cursor?.moveToNext() == true) {
            val dataColumn = cursor.getColumnIndexOrThrow("_data")
            val path = cursor.getString(dataColumn)
            // The extension is the lower-cased text after the last dot: "/DCIM/IMG_1.JPG" gives
            // "jpg" and is kept. A path with no dot yields the whole path, which is then rejected.
            val ext = path.substring(path.lastIndexOf(".") + 1, path.length).lowercase(Locale.getDefault())
            if ((ext == "jpg" || ext == "png" || ext == "jpeg" || ext == "bmp") && File(path).exists()) {
                val item = PhotoItem()
                item.path = path
                photoItems.add(item)
            }
        }
        try {
            cursor?.close()
        } catch (e: Exception) { /* ignore */ }
        findViewById<RecyclerView>(R.id.lsvaaa_kficuq).adapter = photoAdapter
        photoAdapter.setNewData(photoItems)
    }
    
    fun returnResult() {
        var title = ""
        when (contentType) {
            3 -> title = "红酒识别"
            11 -> title = "营业执照核验"
            2 -> title = "试卷分析"
            0 -> title = "文档扫描"
            else -> {}
        }
        val currentTime = System.currentTimeMillis()
        // Unlisted content types leave the title empty, so dateStr is only the formatted time.
        val dateStr = title + DateUtils.format(currentTime)
        val content = remark?: ""
        val photo = Photo(selectedPaths, title, dateStr, content, 0, currentTime)
        val resultIntent = Intent()
        resultIntent.putExtra("photos", photo)
        // Callers read the Photo from the "photos" extra under result code 701.
        setResult(701, resultIntent)
        finish()
    }
    
    @SuppressLint("SuspiciousIndentation")
    fun copySelectedPhotos() {
        // A fresh list on each pass keeps paths from an earlier pass out of this result.
        selectedPaths = ArrayList()
        // The dialog is created once and reused on later passes.
        progressFragment = progressFragment ?: DialogConfig(this@PhotoSelectActivity).also { progressFragment = it }
        progressFragment!!.show(supportFragmentManager)
        updateProgress(0)
        var completed = 0
        val size = photoItems.size
        for (i in 0..<size) {
            if (photoItems[i].isChoose == true) {
                val path = photoItems[i].path
                if (!path.isNullOrEmpty() && File(path).exists()) {
                    // Copies are named by the current millisecond time and the photo's index, so no two copies of one pass share a name.
                    val newFile = TempImageFiles.create( this@PhotoSelectActivity, "${System.currentTimeMillis()}_$i.jpg")
                    CameraScanLauncher.copyFile(path, newFile.absolutePath)
                    selectedPaths.add(newFile.getAbsolutePath())
                    completed++
                    updateProgress(completed)
                    // Returns as soon as every counted selection is copied, even though the loop
                    // continues over the remaining items.
                    if (selectedPaths.size == selectedCount) {
                        progressFragment?.dismiss()
                        returnResult()
                    }
                }
            }
        }
        // A chosen file deleted since the scan is skipped, so what was copied is returned.
        if (selectedPaths.size != selectedCount) {
            progressFragment?.dismiss()
            // If nothing could be copied, the dialog closes and the activity stays open without a
            // result.
            if (selectedPaths.isNotEmpty()) returnResult()
        }
    }
    
    fun requestCameraPermission() {
        CameraScanLauncher.launch(this, "camera_scan", false, 2) { copySelectedPhotos() }
    }

    fun updateProgress(completed: Int) {
        // Dialog updates are posted to the UI thread, so the copy loop can call this from whatever
        // thread it runs on.
        runOnUiThread(Runnable { this@PhotoSelectActivity.updateCopyProgress(completed) })
    }

    private fun updateCopyProgress(completed: Int) {
        progressFragment?.let { fragment ->
            val dialog = fragment.dialog
            // Progress is drawn only while the dialog is showing; for example, 2 copied of 3
            // chosen passes (2, 3).
            if (dialog?.isShowing == true) {
                fragment.updateProgress(completed, selectedCount)
            }
        }
    }
    
    private fun onPhotoItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only taps whose reported view has this id change the selection.
        if (view.id == R.id.idhvc) {
            if (contentType == 3 || contentType == 11 || contentType == 2) {
                // These types pass the position to selectOnly and set the count to 1 rather than
                // counting toggles.
                photoAdapter.selectOnly(position)
                selectedCount = 1
            } else if (this.selectedCount == maxSelectCount && !photoItems[position].isChoose && contentType != 4) {
                ToastUtils.show("最多支持选择" + maxSelectCount + "张")
            } else {
                photoAdapter.toggle(position)
                // The count follows the new isChoose state: with 19 chosen, one more makes 20, and
                // the next new pick is refused at the default limit.
                if (photoItems[position].isChoose) {
                    this.selectedCount++
                } else {
                    this.selectedCount--
                }
            }
            findViewById<TextView>(R.id.wjmfi_ozthm).setText("已选择图片" + selectedCount + "张")
        }
    }

    fun onCloseClick(view: View?) {
        // Closes without setting a result, so the caller receives RESULT_CANCELED.
        finish()
    }
}
