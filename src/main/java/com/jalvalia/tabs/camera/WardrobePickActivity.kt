/*
 * Shows a four-column grid of device images from the media store, lets the user pick some into a
 * horizontal strip with a count, and passes the picked paths to PreviewActivity. loadImages
 * rebuilds allImages from a MediaStore query, and initData wires the grid adapter to that same
 * list. selectedPaths is shared by the grid toggle, the strip's delete listener and the preview
 * intent, so all three must change it together. Reloads happen on creation, on every restart and
 * after all-files access is granted, and each reload keeps picked paths marked as selected.
 */
package com.jalvalia.tabs.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.location.util.ViewClickBinder
import app.location.util.ScreenHelper
import app.location.util.PrefsUtils
import app.location.util.ToastUtils
import com.tj.weather.cool.R
import com.jalvalia.tabs.base.BaseActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale
import app.media.util.bean.ImageItem
import app.camera.util.CameraScanLauncher

class WardrobePickActivity : BaseActivity() {

    /**
     * Stays null until initData builds it, so loadImages uses a safe call when it notifies the
     * grid.
     */
    private var imageAdapter: ImageGridAdapter? = null
    private var selectedAdapter = SelectedImageAdapter()
    /**
     * The backing list of the grid adapter, which is cleared and refilled in place on each reload.
     */
    private val allImages = ArrayList<ImageItem>()
    /**
     * Picked paths in the order they were picked; the strip, the counter and the preview all read
     * this list.
     */
    private val selectedPaths = ArrayList<String>()

    /**
     * Request 1001 reloads images only on API 30 and later, and only if all-files access is now
     * granted. Request 7008 comes from openCamera, and a 7009 result closes this picker too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                loadImages(this@WardrobePickActivity)
            }
        }

        if (requestCode == 7008 && resultCode == 7009) {
            finish()
        }
    }

    /**
     * Runs on every return from another activity, so the grid is rebuilt each time with the
     * current selection kept.
     */
    override fun onRestart() {
        super.onRestart()
        openGallery()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wardrobe_pick
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsUtils.put("isFirst", true)
        PrefsUtils.put("isFirst3", true)
        ScreenHelper.adjustLayout(this, findViewById<RelativeLayout>(R.id.vysxqa_fzsz))
        ScreenHelper.initStatusBar(this)
        CameraScanLauncher.launch(this, findViewById<FrameLayout>(R.id.iuvjao_vioyv), 1)
        val again = intent.getStringExtra("again")


        // Four columns, matching the span sizes set in initData. Item animators are turned off on
        // both lists.
        val imageLayoutManager = GridLayoutManager(this, 4)
        imageLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.lrck).layoutManager = imageLayoutManager
        findViewById<RecyclerView>(R.id.lrck).itemAnimator =
            null

        val selectedLayoutManager = LinearLayoutManager(this)
        selectedLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.mhposps_bssu).layoutManager = selectedLayoutManager
        findViewById<RecyclerView>(R.id.mhposps_bssu).itemAnimator =
            null
        findViewById<RecyclerView>(R.id.mhposps_bssu).adapter = selectedAdapter
        openGallery()
        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.gahjhtl), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                finish()
            }
        })
        ViewClickBinder.bindClick(findViewById<TextView>(R.id.qxcwpyc_oxqx), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                // The check runs before launching, so a list of 51 or more paths never reaches the
                // preview.
                if (selectedPaths.size > 50) {
                    ToastUtils.show("图片不能超过50张")
                    return
                }
                CameraScanLauncher.launch(this@WardrobePickActivity) {
                    // The preview starts and this screen finishes 1200 ms later, in this screen's
                    // scope, so nothing starts once the screen is destroyed.
                    lifecycleScope.launch {
                        delay(1200)
                        startActivity(
                            Intent(this@WardrobePickActivity, PreviewActivity::class.java).putStringArrayListExtra(
                                "imageUriList",
                                selectedPaths
                            )
                        )
                        finish()
                    }
                }
            }
        })

        selectedAdapter.setOnDeleteListener(object : SelectedImageAdapter.OnDeleteListener {
            override fun delete(position: Int) {
                // The path is read from selectedPaths[position] before removeAt, so the matching
                // grid item is unchecked first. Reversing these steps would uncheck the image that
                // moves into that position instead.
                CameraScanLauncher.launch(this@WardrobePickActivity) {
                    // An image no longer in the reloaded grid is only dropped from the selection.
                    allImages.findLast {
                        it.path == selectedPaths[position]
                    }?.isSelected = false
                    imageAdapter!!.notifyDataSetChanged()
                    selectedPaths.removeAt(position)
                    selectedAdapter.setList(selectedPaths)
                    findViewById<TextView>(R.id.tustuoq_jlxepw).text = selectedPaths.size.toString()
                }
            }
        })
    }

    /**
     * Returns the image paths that were kept, or null when the query gives no cursor or no rows.
     * In that case allImages holds only the leading item and the grid is not notified.
     */
    @SuppressLint("Recycle")
    fun loadImages(context: Context): List<String>? {
        allImages.clear()
        // A leading item built from ImageItem(4) is always first, ahead of every image.
        allImages.add(ImageItem(4))
        val imageUris = ArrayList<String>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor == null || cursor.count <= 0) {
            cursor?.close()
            return null
        }

        // Keep only bmp/jpg/png/jpeg files that still exist on disk
        while (cursor.moveToNext()) {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val imagePath = cursor.getString(columnIndex)
            // The extension is the text after the last dot in the path, so "/my.album/p.jpg" gives
            // "jpg". Paths whose suffix is not one of the four are skipped.
            val strExtensionName = imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length)
            // A path with no dot has lastIndexOf = -1, so the substring starts at 0 and the whole
            // path is tested as the extension. It matches none of the four and is skipped.
            when (strExtensionName.lowercase(Locale.getDefault())) {
                "bmp", "jpg", "png", "jpeg" -> {
                    if (File(imagePath).exists()) imageUris.add(imagePath)
                }

                else -> continue
            }
        }
        cursor.close()
        // Images are added in the reverse of cursor order. The query passes no sort order. Images
        // still in the selection are shown selected after a reload.
        imageUris.reversed().forEach {
            // If the cursor gives [a, b, c], the grid shows the leading item, then c, b, a.
            allImages.add(ImageItem(it, 1).apply { isSelected = path in selectedPaths })
        }
        imageAdapter?.notifyDataSetChanged()

        return imageUris
    }

    /**
     * Request code 7008 is the one onActivityResult checks for the 7009 result.
     */
    private fun openCamera() {
        startActivityForResult(Intent(this, ComicCameraActivity::class.java).putExtra("isTake", true), 7008)
    }


    /**
     * loadImages runs inside the callback given to CameraScanLauncher.launch, not directly here.
     */
    private fun openGallery() {
        CameraScanLauncher.launch(this, "wardrobe_pic", true, 1) {
            loadImages(this)
        }
    }

    /**
     * Builds the grid adapter on allImages itself, so each later reload changes the adapter's data
     * in place.
     */
    override fun initData() {
        imageAdapter = ImageGridAdapter(this, allImages)
        // View type 2 spans the whole row of four columns
        imageAdapter?.setGridSpanSizeLookup { _, viewType, _ ->
            if (viewType == 2) {
                // With four columns, a span of 4 puts this view type alone on its row, and every
                // other type takes one cell.
                4
            } else {
                1
            }
        }

        // The clicked item is read from the adapter's data at the given position, so position 0 is
        // the leading item and not an image.
        imageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val imageItem = adapter.data[position] as ImageItem
            when (view.id) {
                R.id.hmngpdnu -> {
                    CameraScanLauncher.launch(this, "wardrobe_camera",false, 2) {
                        openCamera()
                    }
                }

                R.id.qjdszzg_qptxmwjr -> {
                    // Flips the item's flag and then adds or removes its path. remove drops only
                    // the first equal entry in selectedPaths.
                    imageItem.isSelected = !imageItem.isSelected
                    if (imageItem.isSelected) {
                        selectedPaths.add(imageItem.path)
                    } else {
                        selectedPaths.remove(imageItem.path)
                    }

                    imageAdapter?.notifyItemChanged(position)
                    selectedAdapter.setList(selectedPaths)
                    // The next button is enabled only while at least one path is picked, and the
                    // strip scrolls to the newest pick.
                    if (selectedPaths.size > 0) {
                        findViewById<RecyclerView>(R.id.mhposps_bssu).smoothScrollToPosition(selectedPaths.size - 1)
                        findViewById<TextView>(R.id.qxcwpyc_oxqx).isEnabled = true
                    } else {
                        findViewById<TextView>(R.id.qxcwpyc_oxqx).isEnabled = false
                    }
                    findViewById<TextView>(R.id.tustuoq_jlxepw).text = "${selectedPaths.size}"
                }
            }
        }

        // Sets the list again and then attaches the adapter to the grid view, which shows whatever
        // allImages holds at that moment.
        imageAdapter?.setList(allImages)
        findViewById<RecyclerView>(R.id.lrck).adapter = imageAdapter

    }
}
