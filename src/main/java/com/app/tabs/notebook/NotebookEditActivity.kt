/*
 * Edits one notebook entry. `start` puts the entry and an optional callback into companion fields
 * and then opens the activity, so `start` has to run first. `initView` wires the buttons and text
 * watchers. `initData` works out the page number and, for an existing entry, fills the form.
 * Saving checks both fields, then `commitNotebook` writes the form and the `picture` field back
 * into the same bean, saves it through `NotebookDataManager`, notifies the callback and closes.
 */
package com.app.tabs.notebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tj.weather.cool.R
import com.jalvalia.tabs.base.BaseActivity
import app.location.util.ViewClickBinder
import app.location.util.ScreenHelper
import app.location.util.PrefsUtils
import app.location.util.TextUtil
import app.location.util.ToastUtils
import core.feature.util.getCurrentNotebookPageNo
import app.camera.util.CameraScanLauncher
import core.feature.util.setCurrentNotebookPageNo
import core.notebook.data.model.NotebookBean
import core.notebook.data.model.NotebookDataManager
import core.notebook.data.model.OnSavedCallback
import core.notebook.data.model.PictureBean

class NotebookEditActivity : BaseActivity() {
    /**
     * Picture attached to the note, or null for none. `updatePictureViews` shows it and
     * `commitNotebook` stores it.
     */
    private var picture: PictureBean? = null
    /**
     * Page number of this note. `initData` sets it, and `commitNotebook` writes it into the bean
     * and uses it to raise the stored page counter.
     */
    private var pageIndex = 0
    private var pageIds: IntArray? = null

    /**
     * Filled only when an existing note is opened, and used only to preset the two edit texts.
     */
    private var title: String? = ""
    private var content: String? = ""


    override fun getLayoutId(): Int {
        return R.layout.tdjhqmmz_activity_notebook_edit
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are set to true on every open, whatever their earlier values.
        PrefsUtils.put("isFirst", true)
        PrefsUtils.put("isFirst2", true)
        val root = findViewById<RelativeLayout>(R.id.dvkvsz)
        ScreenHelper.adjustLayout(this, root)
        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.rdjgfl), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                finish()
            }
        })
        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.xylnp), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                // The picture dialog opens from the block given to `CameraScanLauncher.launch`,
                // not directly on the tap.
                CameraScanLauncher.launch(this@NotebookEditActivity, "notebook_camera", false, 2) {
                    showPictureDialog()
                }
            }
        })
        // Both watchers recompute the save button's enabled state after every edit, so it is
        // enabled only while both fields hold text.
        findViewById<EditText>(R.id.boqjdsw).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.zfcd).isEnabled = checkFormFilled()
            }

        })
        findViewById<EditText>(R.id.qpuc_pnltm).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.zfcd).isEnabled = checkFormFilled()
            }

        })

        ViewClickBinder.bindClick(findViewById<TextView>(R.id.zfcd), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                // The click checks each field on its own, so the toast names the empty one.
                // `commitNotebook` runs only from the launch block once both checks pass.
                if (TextUtil.isEmpty(findViewById<EditText>(R.id.boqjdsw).text.toString())){
                    ToastUtils.show("请编辑云签标题")
                    return
                }
                if (TextUtil.isEmpty(findViewById<EditText>(R.id.qpuc_pnltm).text.toString())){
                    ToastUtils.show("请编辑云签内容")
                    return
                }
                CameraScanLauncher.launch(this@NotebookEditActivity, "notebook_save", false, 1) {
                    commitNotebook()
                }
            }
        })

        // Removing the picture clears the field and switches the views back to the add-picture
        // button.
        ViewClickBinder.bindClick(findViewById<ImageView>(R.id.ygflgdi), object : ViewClickBinder.ClickHandler {
            override fun execute() {
                picture = null
                updatePictureViews()
            }
        })
    }

    /**
     * 弹出选择图片的弹窗
     */
    private var pictureDialog: NotebookPictureDialog? = null
    /**
     * The dialog is built once and reused. The listener is set again on each call, and a selection
     * first dismisses the dialog, then sets `picture` inside the launch block.
     */
    private fun showPictureDialog() {
        if (pictureDialog == null) {
            pictureDialog = NotebookPictureDialog.newInstance(this)
        }
        pictureDialog!!.setListener(object : NotebookPictureDialog.PictureSelectListener {
            override fun onSelected(entity: PictureBean) {
                pictureDialog!!.dismiss()
                CameraScanLauncher.launch(this@NotebookEditActivity, "notebook_save", false, 1) {
                    picture = entity
                    updatePictureViews()
                }
            }
        })

        // Showing is skipped while the activity is finishing, so no dialog is attached to a
        // closing screen.
        if (!isFinishing) {
            pictureDialog!!.showDialog(supportFragmentManager, "notebookPictureDialog")
        }
    }

    /**
     * 判断表单输入是否通过，控制提交按钮的可点击与否
     * @return boolean
     */
    private fun checkFormFilled(): Boolean {
        // Uses plain length, so a field holding only spaces counts as filled here.
        return findViewById<EditText>(R.id.boqjdsw).text.isNotEmpty() && findViewById<EditText>(R.id.qpuc_pnltm).text.isNotEmpty()
    }

    private fun commitNotebook() {
        // The stored current page only moves up, so the next new note is numbered after every saved
        // one, including when an older note is edited.
        setCurrentNotebookPageNo(maxOf(pageIndex, getCurrentNotebookPageNo()))
        // The edits go into the same `NotebookBean` instance handed to `start`. If it is null
        // nothing is saved, but the callback and `finish` still run.
        currentNotebook?.let {
            it.setPageIndex(pageIndex)
            it.setPageIds(pageIds)
            it.setTitle(findViewById<EditText>(R.id.boqjdsw).text.toString())
            it.setContent(findViewById<EditText>(R.id.qpuc_pnltm).text.toString())
            it.setPicture(picture)
            NotebookDataManager.saveNotebook(it)
        }

        // The callback receives "add" on both the new-note and edit paths.
        callback?.onSaved("add")

        finish()
    }

    override fun initData() {
        val camera = findViewById<FrameLayout>(R.id.gzxg_vjle)

        CameraScanLauncher.launch(this@NotebookEditActivity, camera, 1)

        // A page index of 0 marks a new note. A null bean makes this comparison false, so it takes
        // the edit path with page index 0.
        if (currentNotebook?.getPageIndex() == 0) {
            // 新增时在当前页码上加一
            if (NotebookDataManager.getNotebookList().size == 0) {
                pageIndex = 1
            } else {
                // Example: with saved notes and a stored page number of 4, the new note gets 5.
                // Saving it then stores max(5, 4) = 5.
                pageIndex = getCurrentNotebookPageNo() + 1
            }
            pageIds = currentNotebook?.getPageIds()
        } else {
            pageIndex = currentNotebook?.getPageIndex() ?: 0
            pageIds = currentNotebook?.getPageIds()
            title = currentNotebook?.getTitle()
            content = currentNotebook?.getContent()
            picture = currentNotebook?.getPicture()

            // `setText` fires the watchers above, so the save button is enabled as soon as both
            // loaded values are non-empty.
            findViewById<EditText>(R.id.boqjdsw).setText(title)
            findViewById<EditText>(R.id.qpuc_pnltm).setText(content)
            findViewById<EditText>(R.id.boqjdsw).clearFocus()
            findViewById<EditText>(R.id.qpuc_pnltm).clearFocus()
        }
        updatePictureViews()
    }

    /**
     * Swaps between the preview image with its remove button and the add-picture button, based
     * only on whether `picture` is null.
     */
    private fun updatePictureViews() {
        if (picture == null) {
            findViewById<ImageView>(R.id.pdjh_asbl).visibility = View.GONE
            findViewById<ImageView>(R.id.ygflgdi).visibility = View.GONE
            findViewById<ImageView>(R.id.xylnp).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.pdjh_asbl).setImageDrawable(null)
        } else {
            findViewById<ImageView>(R.id.pdjh_asbl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ygflgdi).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.xylnp).visibility = View.GONE
            if (picture?.getResId() != null) {
                // `picture` is a mutable property, so Kotlin can't smart-cast it after the check
                // and `!!` is needed.
                findViewById<ImageView>(R.id.pdjh_asbl).setImageResource(picture!!.getResId())
            }else{
                findViewById<ImageView>(R.id.pdjh_asbl).setImageDrawable(null)
            }

        }

    }

    companion object {
        /**
         * These static holders outlive the activity. They keep the last values passed to `start`
         * until the next call replaces them.
         */
        private var currentNotebook: NotebookBean? = null
        private var callback: OnSavedCallback? = null

        fun start(
            activity: Activity, notebookBean: NotebookBean,
            callback: OnSavedCallback?
        ) {
            Companion.currentNotebook = notebookBean
            Companion.callback = callback
            val intent = Intent(activity, NotebookEditActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
