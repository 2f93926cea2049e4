/*
 * Shows captured photos in a ViewPager2 pager, lets the user page through them, switch to a crop
 * layout, and send them on for recognition or back to the caller. Photo paths arrive in the
 * "photos" intent extra. Crops and retakes are written into editedPhotos, photos or both, and
 * editedPhotos is preferred whenever it is non-null, both when results are returned and when the
 * crop view is filled. contentType picks the title and which buttons are shown, and most buttons
 * hand CameraScanLauncher an action object bound to this activity. Recognition replies arrive as
 * LicenseViewModel LiveData and open ResultActivity under request code 777; a 778 or 779 reply
 * from it ends this screen with result 999.
 */
package com.jalvalia.tabs.ui
import app.location.util.PrefsUtils

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.tj.weather.cool.R
import com.weather.app.base.BaseVmActivity
import com.tools.tabs.data.bean.BusinessLicenseResponse
import com.jalvalia.tabs.photo.bean.Photo
import com.tools.tabs.data.bean.RedWineResponse
import com.tools.tabs.data.bean.ResultResponse
import com.tools.tabs.data.bean.WordsResultBean
import com.jalvalia.smngsg.sdanemgseg.danmsdfad.PhotoAdapter
import com.obmeren.tabs.ui.dialog.DialogConfig
import com.obmeren.tabs.ui.dialog.WordsReviewFragment
import com.jalvalia.smngsg.sdanemgseg.vijekwaeesg.CropView
import app.location.util.BitmapUtil
import app.weather.dialog.ActivityDialog
import app.weather.common.ui.dialog.WatermarkDialog
import app.weather.dialog.ConfirmDialog
import app.weather.util.view.dialog.CropResult
import app.location.util.ViewClickBinder
import app.location.util.ScreenHelper
import app.location.util.TempImageFiles
import app.location.util.ToastUtils
import app.camera.util.CameraScanLauncher
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

class PhotoPreviewActivity2 : BaseVmActivity<LicenseViewModel>() {
    /**
     * Page whose path onActivityResult replaces when a retaken photo comes back under request 600.
     * Nothing shown here moves it off 0, so any other value must be set from outside this class.
     */
    internal var currentIndex: Int = 0
    /**
     * Photos read from the "photos" intent extra in initView. Its path list backs the pager, the
     * "n/N" counter and the total passed to the progress dialog, so those places assume it is
     * non-null once the pager is showing.
     */
    var photos: Photo? = null
    /**
     * Edited copy of the photo list. When non-null it replaces photos in returned results and in
     * the crop view, and replaceWithCroppedBitmap writes new file paths into it.
     */
    var editedPhotos: Photo? = null
    internal var resultPhotos:Photo?=null
    /**
     * Screen mode from the "contentType" extra. Values 0, 2, 3 and 11 set the title, 3 and 11
     * switch to the single recognition button, and 2 shows the confirm and copy buttons.
     */
    internal var contentType = 0
    internal var cardType: String? = null
    /**
     * From the "isEdit" extra. When true, the image control is hidden and action 1 of the action
     * dialog returns result 1009 instead of 999.
     */
    internal var isEdit = false
    internal var exitDialog: ConfirmDialog? = null
    /**
     * Passed to WordsReviewFragment the first time showActionDialog runs. Replacing this field
     * later does not reach a dialog that already exists.
     */
    internal var wordsResults: MutableList<WordsResultBean>? = mutableListOf<WordsResultBean>()
    private var cropResult: CropResult? = null
    /** This lazily created PhotoAdapter is the single instance the pager and the helpers act on. */
    internal val photoAdapter by lazy { PhotoAdapter(this) }
    private var actionDialog: WordsReviewFragment? = null

    internal var watermarkDialog: WatermarkDialog? = null

    /** Photos done so far; setting it moves the progress dialog on. */
    internal var progress = 0
        set(value) {
            field = value
            // The value is stored first and then forwarded. updateDialogProgress drops it unless
            // the dialog is showing, so a value set while the dialog is hidden is only visible
            // later through this field.
            updateDialogProgress(value)
        }

    private var loadingDialog: ActivityDialog?=null
    internal var photoDialog: DialogConfig?=null

    /**
     * View lookups keyed by view id only. The first successful findViewById for an id is kept for
     * the life of the activity.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getLayoutId(): Int = R.layout.activity_photo_preview2

    override fun createViewModel(): LicenseViewModel {
        return getViewModel<LicenseViewModel>()
    }


    /**
     * Returns the cached view for id, or looks it up and caches it. When findViewById yields null,
     * the non-local return exits before getOrPut stores anything, so a missing view is never
     * cached and is searched for again on the next call. The cast to T is unchecked, so asking for
     * the wrong type fails at the caller's use site rather than here.
     */
    fun <T : View> findViewCached(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T
    }

    override fun initData() {

    }

    /**
     * Both observers are tied to this activity's lifecycle, so replies are only handled while it
     * is at least started.
     */
    override fun observeData() {
        viewModel.redWineData.observe(this) { response ->
            handleRedWineResponse(response)
        }

        viewModel.businessLicenseData.observe(this) { response ->
            handleBusinessLicenseResponse(response)
        }
    }

    /**
     * Opens ResultActivity with typeResult 0 only when the reply has a result and its hasdetail is
     * not 0. A null reply, a missing result and hasdetail 0 all end in the same toast. The
     * progress dialog is dismissed on every path.
     */
    private fun handleRedWineResponse(response: RedWineResponse?) {
        if(response?.result != null){
            val result: ResultResponse = response.result!!
            if(result.hasdetail != 0) {
                val intent =
                    Intent(this@PhotoPreviewActivity2, ResultActivity::class.java).putExtra(
                        "typeResult",
                        0
                    ).putExtra("redWineResult", response.result)
                // Request code 777 is matched in onActivityResult, where result codes 778 and 779
                // finish this screen.
                startActivityForResult(
                    intent,
                    777
                )
            }else{
                ToastUtils.show("无识别结果")
            }
        }else{
            ToastUtils.show("无识别结果")
        }
        photoDialog?.dismiss()
    }

    /**
     * A non-null words_result opens ResultActivity with typeResult 1 under request 777. Otherwise
     * a single reused ActivityDialog is shown whose listener finishes this screen. The progress
     * dialog is dismissed in both cases.
     */
    private fun handleBusinessLicenseResponse(response: BusinessLicenseResponse?) {
        if(response?.words_result != null){
            val intent = Intent(this@PhotoPreviewActivity2, ResultActivity::class.java).putExtra(
                "typeResult",
                1
            ).putExtra("businessLicenseResult", response.words_result)
            startActivityForResult(
                intent,
                777
            )
        }else {
            if(loadingDialog == null){
                loadingDialog = ActivityDialog(this@PhotoPreviewActivity2)
            }
            // The listener is set again on each failure, but it is the same finish action each
            // time.
            loadingDialog?.setListener {
                finish()
            }
            loadingDialog?.show()
        }
        photoDialog?.dismiss()
    }

    /**
     * Back is routed to the confirmation dialog instead of closing the activity at once.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Records "isFirst" as true each time the screen is built.
        PrefsUtils.put("isFirst", true)

        val titleStatusView = findViewCached<RelativeLayout>(R.id.gtvzmnc)
        // The view with id gtvzmnc must exist, because the !! throws otherwise.
        ScreenHelper.adjustLayout(this@PhotoPreviewActivity2, titleStatusView!!)

        if (intent != null) {
            photos = intent.getParcelableExtra<Photo?>("photos")
            contentType = intent.getIntExtra("contentType", 0)
            cardType = intent.getStringExtra("cardType")
            isEdit = intent.getBooleanExtra("isEdit", false)
            // iivu_bmpvdb is also the view whose click starts CropAction below, so edit mode hides
            // that entry point.
            if (isEdit) {
                val ivEdit = findViewCached<ImageView>(R.id.iivu_bmpvdb)
                if (ivEdit != null) {
                    ivEdit.visibility = View.GONE
                }
            }


        }
        val ivClose = findViewCached<ImageView>(R.id.qdttsj_wwqwzu)
        ivClose?.setOnClickListener { v: View? -> this.onCloseClicked(v) }
        val ivRetake = findViewCached<TextView>(R.id.rmiwuzo)
        ivRetake?.text = "重拍"
        ivRetake?.setOnClickListener { v: View? -> this.onRetakeClicked(v) }
        val tvTitle = findViewCached<TextView>(R.id.hley_ndjvy)
        // Other contentType values leave the title as the layout sets it.
        when (contentType) {
            0 -> tvTitle?.text = "文档扫描"
            2 -> tvTitle?.text = "试卷分析"
            3 -> tvTitle?.text = "红酒识别"
            11 -> tvTitle?.text = "营业执照核验"
        }
        val vpPreview = findViewCached<ViewPager2>(R.id.jrpxsel)
        // Keeps one page on each side of the current page laid out.
        vpPreview?.offscreenPageLimit = 1
        // The adapter and the counter are set only when the extra was present. The counter starts
        // at "1/N", for example "1/4" for four paths.
        if (photos != null) {
            vpPreview?.adapter = photoAdapter
            photoAdapter.setList(photos!!.paths)
            val infoText = findViewCached<TextView>(R.id.rhuueaw)
            infoText?.text = ("1/" + photos!!.paths!!.size)
        }
        // Types 3 and 11 hide the crop, preview, rotate and bottom-bar controls and show only the
        // myleqpw_etvmxnd button, whose click below starts the recognition. Only
        // the button text differs between the two types.
        when (contentType) {
            3, 11 -> {
                val tvCrop = findViewCached<TextView>(R.id.bhynxrq_rzsmefy)
                tvCrop?.visibility = View.GONE
                val tvPreviewBtn = findViewCached<TextView>(R.id.wmnpnh)
                tvPreviewBtn?.visibility = View.GONE
                val tvRotate = findViewCached<TextView>(R.id.hxjtm)
                tvRotate?.visibility = View.GONE
                val layoutBottom = findViewCached<LinearLayout>(R.id.wzmvxb_uyqt)
                layoutBottom?.visibility = View.GONE
                val exportText = findViewCached<TextView>(R.id.myleqpw_etvmxnd)
                exportText?.visibility = View.VISIBLE
                if(3 == contentType){
                    exportText?.text = "立即识别"
                }else{
                    exportText?.text = "立即核验"
                }
            }

            // Type 2 relabels the crop button, hides preview and rotate, shows confirm and copy,
            // and hides the export container.
            2 -> {
                val confirmBtn = findViewCached<TextView>(R.id.vqiioqy)
                confirmBtn?.visibility = View.VISIBLE
                val tvCrop = findViewCached<TextView>(R.id.bhynxrq_rzsmefy)
                tvCrop?.text = "裁剪图片"
                val tvPreviewBtn = findViewCached<TextView>(R.id.wmnpnh)
                tvPreviewBtn?.visibility = View.GONE
                val tvRotate = findViewCached<TextView>(R.id.hxjtm)
                tvRotate?.visibility = View.GONE
                val copyBtn = findViewCached<TextView>(R.id.qyxdj)
                copyBtn?.visibility = View.VISIBLE
                val exportBtn = findViewCached<LinearLayout>(R.id.hyjmyvq_aetlbp)
                exportBtn?.visibility = View.GONE
            }
        }
        vpPreview?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // position is 0-based and the counter is 1-based. With three paths, position 2 gives
            // index 3, which equals the size, so next is disabled and previous enabled. With a
            // single path both arrows are disabled whatever the index. The size check comes first,
            // so a one-page list never reaches the index == 1 branch.
            override fun onPageSelected(position: Int) {
                if (photos != null) {
                    val index = position + 1
                    val infoTextInner = findViewCached<TextView>(R.id.rhuueaw)
                    infoTextInner?.text = ("$index/${photos!!.paths!!.size}")
                    val ivNext = findViewCached<ImageView>(R.id.ztvnzkj)
                    val ivPrev = findViewCached<ImageView>(R.id.ylmwct)
                    if (photos!!.paths!!.size == 1) {
                        ivNext?.isEnabled = false
                        ivNext?.setImageResource(R.drawable.arrow_next_disabled)
                        ivPrev?.isEnabled = false
                        ivPrev?.setImageResource(R.drawable.arrow_prev_disabled)
                    } else if (index == 1) {
                        ivPrev?.isEnabled = false
                        ivPrev?.setImageResource(R.drawable.arrow_prev_disabled)
                        ivNext?.isEnabled = true
                        ivNext?.setImageResource(R.drawable.arrow_next)
                    } else if (index == photos!!.paths!!.size) {
                        ivNext?.isEnabled = false
                        ivNext?.setImageResource(R.drawable.arrow_next_disabled)
                        ivPrev?.isEnabled = true
                        ivPrev?.setImageResource(R.drawable.arrow_prev)
                    } else {
                        ivNext?.isEnabled = true
                        ivNext?.setImageResource(R.drawable.arrow_next)
                        ivPrev?.isEnabled = true
                        ivPrev?.setImageResource(R.drawable.arrow_prev)
                    }
                }
            }
        })
        // Previous and next only move the pager. The arrow state itself is set by the page
        // callback above.
        val ivPrev = findViewCached<ImageView>(R.id.ylmwct)
        ivPrev?.setOnClickListener { v: View? -> this.onPreviousClicked(v) }
        val ivNext = findViewCached<ImageView>(R.id.ztvnzkj)
        ivNext?.setOnClickListener { v: View? -> this.onNextClicked(v) }
        val ivCrop = findViewCached<ImageView>(R.id.iivu_bmpvdb)
        ivCrop?.setOnClickListener { v: View? -> this.onCropClicked(v) }
        val tvPreviewBtn = findViewCached<TextView>(R.id.wmnpnh)
        // Each view bound with !! from here on must exist in the layout, or initView throws at
        // that line whatever contentType is.
        ViewClickBinder.bindClick(tvPreviewBtn!!) {
            CameraScanLauncher.launch(
                this@PhotoPreviewActivity2,
                PreviewAction(this@PhotoPreviewActivity2)
            )
        }
        val tvRotate = findViewCached<TextView>(R.id.hxjtm)
        // Despite its name, this view launches CameraAction; the view below launches RotateAction.
        ViewClickBinder.bindClick(tvRotate!!) {
            CameraScanLauncher.launch(
                this@PhotoPreviewActivity2,
                CameraAction(this@PhotoPreviewActivity2)
            )
        }
        val tvRotate2 = findViewCached<TextView>(R.id.vqwzdsv_noblq)
        ViewClickBinder.bindClick(tvRotate2!!) {
            CameraScanLauncher.launch(
                this@PhotoPreviewActivity2,
                RotateAction(this@PhotoPreviewActivity2)
            )
        }
        val tvCrop = findViewCached<TextView>(R.id.bhynxrq_rzsmefy)
        ViewClickBinder.bindClick(tvCrop!!) {
            CameraScanLauncher.launch(
                this@PhotoPreviewActivity2,
                SaveAction(this@PhotoPreviewActivity2)
            )
        }
        val ivCancel = findViewCached<ImageView>(R.id.ffvgd_vonnyv)
        // Cancel only leaves the crop layout. It clears the CropView path and launches nothing.
        ViewClickBinder.bindClick(ivCancel!!) { applyEditMode(false) }
        val ivConfirm = findViewCached<ImageView>(R.id.vmyv_ugxvsu)
        ViewClickBinder.bindClick(ivConfirm!!) {
            CameraScanLauncher.launch(
                this@PhotoPreviewActivity2,
                ShareAction(this@PhotoPreviewActivity2)
            )
        }
        val confirmBtn = findViewCached<TextView>(R.id.vqiioqy)
        ViewClickBinder.bindClick(confirmBtn!!) {
            CameraScanLauncher.launch(
                this@PhotoPreviewActivity2,
                ConfirmAction(this@PhotoPreviewActivity2)
            )
        }
        val exportBtn = findViewCached<TextView>(R.id.sglb_sqed)
        ViewClickBinder.bindClick(exportBtn!!) {
            CameraScanLauncher.launch(
                this@PhotoPreviewActivity2,
                ExportAction(this@PhotoPreviewActivity2)
            )
        }
        val ivGoEdit = findViewCached<ImageView>(R.id.cnpvp)
        // Switches straight to the result layout without launching an action.
        ViewClickBinder.bindClick(ivGoEdit!!) { showResultLayout() }
        val ivRetake2 = findViewCached<ImageView>(R.id.xwksp_lask)
        ViewClickBinder.bindClick(ivRetake2!!) {
            CameraScanLauncher.launch(
                this@PhotoPreviewActivity2,
                PhotoRefreshAction(this@PhotoPreviewActivity2)
            )
        }
        val tvAlbum = findViewCached<TextView>(R.id.bzbgd)
        ViewClickBinder.bindClick(tvAlbum!!) {
            CameraScanLauncher.launch(
                this@PhotoPreviewActivity2,
                PhotoSelectAction(this@PhotoPreviewActivity2)
            )
        }
        // The recognition button of types 3 and 11.
        val tvDelete = findViewCached<TextView>(R.id.myleqpw_etvmxnd)
        ViewClickBinder.bindClick(tvDelete!!) {
            CameraScanLauncher.launch(
                this@PhotoPreviewActivity2,
                CompressAction(this@PhotoPreviewActivity2)
            )
        }

        val layoutBottom = findViewCached<LinearLayout>(R.id.wzmvxb_uyqt)
        ViewClickBinder.bindClick(layoutBottom!!) {
            CameraScanLauncher.launch(
                this@PhotoPreviewActivity2,
                MergePhotosAction(this@PhotoPreviewActivity2)
            )
        }
    }

    /**
     * The v parameter is unused by this method and the three like it below. They only match the
     * click-listener lambdas in initView.
     */
    fun onRetakeClicked(v: View?) {
        CameraScanLauncher.launch(this, RetakeAction(this))
    }

    /**
     * ViewPager2 clamps the target item into the adapter range, so on the first page this stays
     * put and on the last page the next handler does the same.
     */
    fun onPreviousClicked(v: View?) {
        val vp = findViewCached<ViewPager2>(R.id.jrpxsel)
        vp!!.setCurrentItem(vp.getCurrentItem() - 1)
    }

    fun onNextClicked(v: View?) {
        val vp = findViewCached<ViewPager2>(R.id.jrpxsel)
        vp!!.setCurrentItem(vp.getCurrentItem() + 1)
    }

    fun onCropClicked(v: View?) {
        CameraScanLauncher.launch(this, CropAction(this))
    }

    fun onCloseClicked(v: View?) {
        showExitDialog()
    }

    /**
     * The dialog is built once. Its confirm listener and texts are set again on every call, and
     * the texts are applied after show, so they overwrite whatever the dialog shows at that point.
     */
    fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = ConfirmDialog(this, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        }
        exitDialog!!.setConfirmListener { this.finish() }
        exitDialog!!.show()
        exitDialog!!.setTitleText("提示")
        exitDialog!!.setTipText("返回将放弃已拍摄页面，确认返回吗？")
    }

    /**
     * Everything here runs inside one try, and any exception is caught and ignored. A failure
     * part-way, for example an index out of range in the set calls, leaves the changes made before
     * it in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Request 600 with result 601 carries a retaken photo. Its first path replaces the
            // entry at currentIndex in photos and also in editedPhotos when that exists. For
            // example, if currentIndex is 1 and the reply holds ["a.png"], element 1 of both lists
            // becomes "a.png". Only that page is then redrawn.
            if (requestCode == 600 && resultCode == 601) {
                if (data != null) {

                    val photo = data.getParcelableExtra<Photo?>("photos")
                    if (photo?.paths != null) {
                        if (photo.paths!!.size > 0) {
                            if (photos != null) {
                                photos!!.paths!!.set(currentIndex, photo.paths!![0])
                                if (editedPhotos != null) {
                                    editedPhotos!!.paths!!.set(
                                        currentIndex,
                                        photo.paths!![0]
                                    )
                                }
                                // Only the changed page is rebound, so the other pages keep their
                                // current views.
                                photoAdapter.notifyItemChanged(currentIndex)
                            }
                        }
                    }
                }
            }
            // 778 and 779 both finish this screen with result 999.
            if (requestCode == 777 && resultCode == 778) {
                this.setResult(999)
                this.finish()
            }
            if (requestCode == 777 && resultCode == 779) {
                this.setResult(999)
                this.finish()
            }
        }catch (exception:Exception){
        }
    }

    /**
     * Shows the scroll and wgtp containers and hides the pager frame, mfwctzf_gaelmx and niih.
     * showPreviewLayout flips the same five views back.
     */
    fun showResultLayout() {
        findViewCached<FrameLayout>(R.id.cemeck_faosoce)?.setVisibility(View.GONE)
        findViewCached<NestedScrollView>(R.id.cbso_zbnzayt)?.setVisibility(View.VISIBLE)
        findViewCached<RelativeLayout>(R.id.mfwctzf_gaelmx)?.setVisibility(View.GONE)
        findViewCached<LinearLayout>(R.id.wgtp)?.setVisibility(View.VISIBLE)
        findViewCached<LinearLayout>(R.id.niih)?.setVisibility(View.GONE)
    }

    fun showPreviewLayout() {
        findViewCached<FrameLayout>(R.id.cemeck_faosoce)?.setVisibility(View.VISIBLE)
        findViewCached<NestedScrollView>(R.id.cbso_zbnzayt)?.setVisibility(View.GONE)
        findViewCached<RelativeLayout>(R.id.mfwctzf_gaelmx)?.setVisibility(View.VISIBLE)
        findViewCached<LinearLayout>(R.id.wgtp)?.setVisibility(View.GONE)
        findViewCached<LinearLayout>(R.id.niih)?.setVisibility(View.VISIBLE)
    }

    /**
     * The fragment is created once, but the listener is replaced after each show. That listener
     * captures the index of the latest call, which decides the result set by action 1.
     */
    fun showActionDialog(index: Int) {
        if (actionDialog == null) {
            actionDialog = WordsReviewFragment(this, wordsResults)
        }
        actionDialog!!.show(supportFragmentManager)
        actionDialog!!.listener = WordsReviewFragment.OnIndexChangeListener { action ->
            when (action) {
                // Action codes: 0 opens the exit dialog, 3 and 4 step the pager back or forward
                // (clamped by ViewPager2), and 1 finishes with results. Any other code does
                // nothing.
                0 ->
                    this.showExitDialog()

                // The !! after the safe call throws if the pager view is missing from the layout.
                3 ->
                    findViewCached<ViewPager2>(R.id.jrpxsel)?.setCurrentItem(
                        findViewCached<ViewPager2>(
                            R.id.jrpxsel
                        )?.getCurrentItem()!! - 1
                    )

                4 ->
                    findViewCached<ViewPager2>(R.id.jrpxsel)?.setCurrentItem(
                        findViewCached<ViewPager2>(
                            R.id.jrpxsel
                        )?.getCurrentItem()!! + 1
                    )

                // Action 1 does nothing unless photos is set. The progress dialog is shown and
                // then dismissed in the same call, and "isrefresh" is stored as true before the
                // screen finishes.
                1 -> {
                    if (photos != null) {
                        if (photoDialog == null) {
                            photoDialog = DialogConfig(
                                this@PhotoPreviewActivity2
                            )
                        }
                        photoDialog?.show(supportFragmentManager)
                        // In edit mode the caller gets result 1009 with editedPhotos, or photos
                        // when there is no edited copy.
                        if (this@PhotoPreviewActivity2.isEdit) {
                            photoDialog?.dismiss()
                            PrefsUtils.put("isrefresh", true)
                            val intent = Intent()
                            if (editedPhotos != null) {
                                intent.putExtra("photos", editedPhotos)
                            } else {
                                intent.putExtra("photos", photos)
                            }
                            this@PhotoPreviewActivity2.setResult(1009, intent)
                            this@PhotoPreviewActivity2.finish()
                        } else {
                            updateDialogProgress(0)
                            photoDialog?.dismiss()
                            PrefsUtils.put("isrefresh", true)
                            val intent = Intent()
                            // Outside edit mode, index 5 returns 999 with the photos, index 2
                            // returns 999 with an empty intent, and any other index finishes
                            // without setting a result here.
                            when (index) {
                                5 -> {
                                    if (editedPhotos != null) {
                                        intent.putExtra("photos", editedPhotos)
                                    } else {
                                        intent.putExtra("photos", photos)
                                    }
                                    this@PhotoPreviewActivity2.setResult(
                                        999,
                                        intent
                                    )
                                }

                                2 ->
                                    this@PhotoPreviewActivity2.setResult(999, intent)
                            }
                            this@PhotoPreviewActivity2.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards only when photoDialog exists and its dialog is showing. The total is the size of
     * photos' path list, so progress 2 with five paths is reported as 2 of 5. That read needs
     * photos to be non-null.
     */
    private fun updateDialogProgress(progress: Int) {
        if (photoDialog != null) {
            if (photoDialog?.getDialog() != null) {
                if (photoDialog?.getDialog()!!.isShowing) {
                    photoDialog?.updateProgress(
                        progress,
                        photos!!.paths!!.size
                    )
                }
            }
        }
    }

    /**
     * true hides the pager frame and both bars, shows the crop frame, and loads the current page
     * into the CropView. false restores those views and clears the CropView path.
     */
    fun applyEditMode(editMode: Boolean) {
        if (editMode) {
            findViewCached<FrameLayout>(R.id.cemeck_faosoce)?.setVisibility(View.GONE)
            findViewCached<LinearLayout>(R.id.niih)?.setVisibility(View.GONE)
            findViewCached<LinearLayout>(R.id.wgtp)?.setVisibility(View.GONE)
            findViewCached<FrameLayout>(R.id.lctowl_nioyv)?.setVisibility(View.VISIBLE)
            findViewCached<RelativeLayout>(R.id.hsbrycb)?.setVisibility(View.VISIBLE)
            // editedPhotos is preferred over photos. The path is loaded only if the list is longer
            // than the current item, so with 4 paths and item 2 path index 2 is used, and a
            // shorter list leaves the CropView untouched.
            if (editedPhotos != null) {
                if (editedPhotos!!.paths!!.size > findViewCached<ViewPager2>(R.id.jrpxsel)
                        ?.getCurrentItem()!!
                ) {
                    findViewCached<CropView>(R.id.qdzkvf)
                        ?.setFilePath(editedPhotos!!.paths!!.get(findViewCached<ViewPager2>(R.id.jrpxsel)?.getCurrentItem()!!))
                }
            } else {
                if (photos!!.paths!!.size > findViewCached<ViewPager2>(R.id.jrpxsel)
                        ?.getCurrentItem()!!
                ) {
                    findViewCached<CropView>(R.id.qdzkvf)
                        ?.setFilePath(photos!!.paths!!.get(findViewCached<ViewPager2>(R.id.jrpxsel)?.getCurrentItem()!!))
                }
            }
        } else {
            findViewCached<FrameLayout>(R.id.cemeck_faosoce)?.setVisibility(View.VISIBLE)
            findViewCached<LinearLayout>(R.id.niih)?.setVisibility(View.VISIBLE)
            findViewCached<LinearLayout>(R.id.wgtp)?.setVisibility(View.VISIBLE)
            findViewCached<FrameLayout>(R.id.lctowl_nioyv)?.setVisibility(View.GONE)
            findViewCached<RelativeLayout>(R.id.hsbrycb)?.setVisibility(View.GONE)
            findViewCached<CropView>(R.id.qdzkvf)?.setFilePath(null)
        }
    }

    /**
     * BitmapUtil.crop receives croppedBitmap and the source filePath. When it yields a bitmap, the
     * input is recycled and the result is written to a new time-named PNG temp file. Only on a
     * successful save is editedPhotos' path at index replaced, and the method returns true. photos
     * keeps the old path in every case.
     */
    fun replaceWithCroppedBitmap(croppedBitmap: Bitmap, filePath: String, index: Int): Boolean {
        var result:Boolean = false
        val sourceBitmap = BitmapUtil.crop(this@PhotoPreviewActivity2, croppedBitmap, filePath)
        // When crop returns null, croppedBitmap is neither recycled nor replaced, and the method
        // returns false.
        if (sourceBitmap != null) {
            croppedBitmap.recycle()
            val cacheFile: File = TempImageFiles.create(this@PhotoPreviewActivity2,System.currentTimeMillis().toString() + ".png" )
            // These logs read element 0 of both lists, so photos and editedPhotos must be non-null
            // with at least one path before anything is saved.
            Log.v("fiflepath", photos!!.paths!![0])
            Log.v("fiflepathMarket", editedPhotos!!.paths!![0])
            if (BitmapUtil.saveBitmap(sourceBitmap, cacheFile)) {
                result = true
                editedPhotos!!.paths!![index] = cacheFile.absolutePath
                Log.v("fiflepath", photos!!.paths!![0])
                Log.v("fiflepathMarket", editedPhotos!!.paths!![0])
            } else {
                // On a failed save the cropped result is recycled and the path list is left
                // unchanged, so the method returns false.
                sourceBitmap.recycle()
            }
        }
        return result
    }
}
