/*
 * Shows a photo set passed in the intent's "photos" extra: its title, its first image and its page
 * count. The buttons for save, share and edit each call CameraScanLauncher.launch with a callback
 * that does the actual work. Saving copies every path into an app-named album folder and registers
 * each copy with MediaStore. Editing hands the current photo, including any renamed title, to
 * PhotoPreviewActivity2 and closes this screen. Both the toolbar back icon and the system back key
 * open the same confirm dialog, and only its confirm button calls finish().
 */
package com.jalvalia.tabs.ui

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.location.util.ViewClickBinder
import app.location.util.ScreenHelper
import app.location.util.TempImageFiles
import app.location.util.ToastUtils
import app.camera.util.CameraScanLauncher
import app.weather.dialog.ConfirmDialog
import app.weather.util.widget.dialog.RenameDialog
import app.weather.util.widget.share.ShareHelper
import com.bumptech.glide.Glide
import com.tj.weather.cool.R
import com.weather.app.base.BaseVmActivity
import com.jalvalia.tabs.photo.bean.Photo
import com.obmeren.tabs.ui.dialog.DialogConfig
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

class PhotoPreviewActivity : BaseVmActivity<LicenseViewModel>() {

    /**
     * Read from the intent in initView. The rename, save, share and editor paths all read this
     * object, so a rename here changes what those paths see later.
     */
    private var photo: Photo? = null
    private var backConfirmDialog: ConfirmDialog? = null
    private var renameDialog: RenameDialog? = null
    /**
     * Sent to the editor as the "id" extra by startEditor.
     */
    private var savingProgress = 0
    private var progressDialogFragment: DialogConfig? = null

    /**
     * While this is true, the edit button does nothing.
     */
    private var dirty = false//已编辑图片
    override fun getLayoutId() = R.layout.activity_photo_preview

    override fun initView(savedInstanceState: Bundle?) {
        ScreenHelper.adjustLayout(this, findViewById<RelativeLayout>(R.id.gtvzmnc))
        findViewById<ImageView>(R.id.qdttsj_wwqwzu).setImageResource(R.drawable.ic_back_preview)
        findViewById<ImageView>(R.id.qdttsj_wwqwzu).setOnClickListener { showBackConfirmDialog() }
        intent?.let {
            photo = it.getParcelableExtra("photos")
            val contentType = it.getIntExtra("contentType", 0)
            val cardType = it.getStringExtra("cardType")
            photo?.let { photo ->
                findViewById<TextView>(R.id.hley_ndjvy).text = photo.title
                // Only the first path is previewed. The label shows the total count, so three
                // paths show "3".
                Glide.with(this).load(photo.paths!![0]).into(findViewById<ImageView>(R.id.hxkz_ujjya))
                findViewById<TextView>(R.id.rhuueaw).text = photo.paths!!.size.toString()
            }
        }

        findViewById<TextView>(R.id.hley_ndjvy).setOnClickListener {
            onRenameClicked(it)
        }
        // The callback passed here is savePhotosToAlbum, which calls launch again with false
        // before it copies anything.
        ViewClickBinder.bindClick(findViewById<TextView>(R.id.lepec), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                CameraScanLauncher.launch(
                    this@PhotoPreviewActivity,
                    "camera_save",
                    true,
                    1
                ) { savePhotosToAlbum() }
            }
        })

        ViewClickBinder.bindClick(findViewById<TextView>(R.id.awdhkeg_snuhb), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                CameraScanLauncher.launch(this@PhotoPreviewActivity) {
                    photo?.let {
                        // A single path is shared as one file. With three paths, a list of three
                        // File objects goes to shareFiles instead.
                        if (it.paths!!.size == 1) {
                            ShareHelper.shareFile(this@PhotoPreviewActivity, File(it.paths!![0]));
                        } else {
                            val filePaths = ArrayList<File>()
                            for (path in it.paths!!) {
                                filePaths.add(File(path))
                            }
                            ShareHelper.shareFiles(this@PhotoPreviewActivity, filePaths);
                        }
                    }
                }
            }
        })

        ViewClickBinder.bindClick(findViewById<TextView>(R.id.gbvgkq), object : ViewClickBinder.ClickHandler {
            override fun execute() {
            }
        })

        ViewClickBinder.bindClick(findViewById<TextView>(R.id.uzlymxq), object : ViewClickBinder.ClickHandler {
            @SuppressLint("SuspiciousIndentation")
            override fun execute() {
                if (!dirty) {
                    requestEditPermission()
                }
            }
        })

    }

    fun requestEditPermission() {
        CameraScanLauncher.launch(this, "camera_save", false, 1) { startEditor() }
    }

    override fun createViewModel(): LicenseViewModel {
        return getViewModel()
    }

    fun onRenameClicked(v: View?) {
        // The dialog is built once, with the title as it is on the first click. Later clicks reuse
        // that dialog but set a new listener each time.
        if (null == renameDialog) {
            renameDialog = RenameDialog(this, "重命名", "重命名", photo!!.title)
        }
        val dialog = renameDialog!!
        dialog.setListener(object : RenameDialog.Listener {
            override fun onConfirm(content: String) {
                // Empty input is ignored. Otherwise the label and photo.title are both updated, so
                // later saves and the editor get the new title.
                if (content.isNotEmpty()) {
                    findViewById<TextView>(R.id.hley_ndjvy).text = content
                    photo?.title = content
                }
            }
        })
        dialog.show()
    }

    ///展示返回提醒对话框
    fun showBackConfirmDialog() {
        // Built once and then reused. The confirm listener is set again on each call, and
        // confirming finishes the activity.
        if (null == backConfirmDialog) {
            backConfirmDialog = ConfirmDialog(
                this,
                "提示",
                "返回将放弃已拍摄页面，确认返回吗？"
            )
        }
        backConfirmDialog?.setConfirmListener(object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                finish()
            }
        })
        backConfirmDialog?.show()
        // The tip text is set again after show() on every call.
        backConfirmDialog?.setTipText("返回将放弃已拍摄页面，确认返回吗？")
    }

    private fun savePhotosToAlbum() {
        CameraScanLauncher.launch(this, "camera_save", false, 1) {
            photo?.let {
                val picName = resources.getString(R.string.app_name);
                // The target folder is the TempImageFiles directory plus "/" plus the app name,
                // and it is created on demand inside the loop.
                val appDir =
                    TempImageFiles.getDir().path + "/" + picName
                // Progress is posted before each copy. For three paths the values are 0, 1, 2 and
                // 3, out of a total of 3.
                postSaveProgress(0)
                for (i in it.paths!!.indices) {
                    postSaveProgress(i + 1)
                    val file = File(appDir)
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    // Each copy is named by the current time in milliseconds and always gets a
                    // .png extension.
                    val fileName = System.currentTimeMillis().toString() + ".png"
                    val newFile = File(appDir, fileName)
                    CameraScanLauncher.copyFile(it.paths!![i], newFile.absolutePath)
                    //插入到系统相册
                    val values = ContentValues()
                    // The DATA column points the MediaStore row at the copied file's absolute
                    // path.
                    values.put(MediaStore.MediaColumns.DATA, newFile.absolutePath)
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    // A refused insert returns null; the copy is still in the album folder.
                    val uri = contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                    //通知图库更新
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + newFile.absolutePath)
                        )
                    )
                }
                // Shown after the loop finishes.
                ToastUtils.showToast("保存成功");
            }
        }
    }

    /**
     * Moves the update onto the UI thread, so it can be called from the launch callback.
     */
    fun postSaveProgress(progress: Int) {
        runOnUiThread {
            updateSaveProgress(progress)
        }
    }

    fun updateSaveProgress(progress: Int) {
        // Nothing happens unless progressDialogFragment exists and its dialog is showing. The
        // total passed is the number of paths.
        if (progressDialogFragment?.dialog?.isShowing == true) {
            progressDialogFragment?.updateProgress(progress, photo!!.paths!!.size);
        }
    }

    /**
     * Calling finish() right after startActivity means going back from the editor does not return
     * to this screen.
     */
    private fun startEditor() {
        val intent = Intent(this, PhotoPreviewActivity2::class.java)
        intent.putExtra("id", savingProgress);
        intent.putExtra("photos", photo)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy();
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On result 1001, the save is retried only from Android R on and only if all-files access
        // was granted; otherwise nothing happens.
        if (requestCode == 1001) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    savePhotosToAlbum()
                }
            }
        }
    }

    override fun initData() {
        CameraScanLauncher.launch(this, findViewById<FrameLayout>(R.id.iuvjao_vioyv), 1);
    }

    override fun observeData() {}

    /**
     * Does not call super, so the back key closes the activity only through the confirm dialog.
     */
    override fun onBackPressed() {
        showBackConfirmDialog()
    }
}
