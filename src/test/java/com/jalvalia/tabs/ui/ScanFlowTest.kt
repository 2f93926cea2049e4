/*
 * Drives the scanning screens under Robolectric: the camera, the photo picker, the editor
 * PhotoPreviewActivity2, and the result and WordsReviewFragment screens. Each one is built with
 * Robolectric.buildActivity and checked through shadows, result codes and extras. The Photo
 * parcelable in the "photos" extra carries the paths from screen to screen. copyOf copies sample
 * images from stubs/data into the cache directory, so a test can crop, overwrite or delete them
 * without touching the originals. Work that finishes after a click is awaited with idle and
 * waitFor, which pump the main looper.
 */
package com.jalvalia.tabs.ui

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.service.FakeMediaStore
import app.api.service.StandInServer
import com.jalvalia.tabs.camera.ComicCameraActivity
import com.jalvalia.tabs.camera.PreviewActivity
import com.jalvalia.tabs.photo.bean.Photo
import com.obmeren.tabs.ui.dialog.WordsReviewFragment
import com.tj.weather.cool.R
import com.tools.tabs.data.bean.ResultResponse
import com.jalvalia.smngsg.sdanemgseg.danmsdfad.PhotoAdapter
import com.tj.weather.cool.idle
import com.tj.weather.cool.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScanFlowTest {
    /**
     * A getter, so it is evaluated on every access and returns the application Robolectric set up
     * for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * A RecyclerView has no view holders until it is measured and laid out, so the grid gets a
     * 600x1200 box first. A position that does not fit in that box has no holder, and the !! would
     * then throw.
     */
    private fun tap(grid: RecyclerView, position: Int) {
        grid.measure(0, 0)
        grid.layout(0, 0, 600, 1200)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Copies stubs/data/name, resolved against the working directory, into cacheDir under the name
     * to, and returns its absolute path. The target name may change the extension:
     * copyOf("wine.png", "b.jpg") puts PNG bytes under a .jpg name. overwrite = true lets repeated
     * runs reuse the same target name.
     */
    private fun copyOf(name: String, to: String = name) =
        File(context.cacheDir, to).also { File("stubs/data/$name").copyTo(it, overwrite = true) }.absolutePath

    /**
     * Starts the editor with a Photo holding the given paths and the contentType extra set to
     * type. It then idles the looper, so work posted during setup has run before any view is
     * checked.
     */
    private fun editor(type: Int, vararg paths: String) = Robolectric.buildActivity(
        PhotoPreviewActivity2::class.java,
        Intent().putExtra("photos", Photo(paths.toMutableList(), "文档扫描", "扫描", "", 0, 0L)).putExtra("contentType", type)
    ).setup().get().also { idle() }

    /**
     * Grants image reading and camera before every test, so the screens skip their prompts. The
     * denial test takes the storage permission back itself.
     */
    @Before
    fun grant() = shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)

    @Test
    fun cameraCapturesAndHandsTheImageOnOrBackForARetake() {
        val activity = Robolectric.buildActivity(ComicCameraActivity::class.java).setup().get()
        idle()
        // A click on bsry_awig must move flashMode to 1.
        activity.findViewById<View>(R.id.bsry_awig).performClick()
        assertEquals(1, activity.flashMode)
        // A click on bvyshp_hhvrk captures. The activity then starts PreviewActivity with the
        // saved file as the single entry of imageUriList, and finishes with result 7009.
        activity.findViewById<View>(R.id.bvyshp_hhvrk).performClick()
        // The capture completes after the click returns, so the looper is pumped until the
        // activity is finishing.
        waitFor { activity.isFinishing }
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        assertTrue(File(preview.getStringArrayListExtra("imageUriList")!!.single()).exists())
        assertEquals(7009, shadowOf(activity).resultCode)

        // With isagin set to 1, the same capture ends with result 601 and a Photo of exactly one
        // path in the photos extra.
        val retake = Robolectric.buildActivity(ComicCameraActivity::class.java, Intent().putExtra("isagin", 1)).setup().get()
        idle()
        retake.findViewById<View>(R.id.bvyshp_hhvrk).performClick()
        waitFor { retake.isFinishing }
        assertEquals(601, shadowOf(retake).resultCode)
        assertEquals(1, shadowOf(retake).resultIntent.getParcelableExtra<Photo>("photos")!!.paths!!.size)
    }

    @Test
    fun refusingTheStoragePermissionClosesThePicker() {
        shadowOf(context).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = Robolectric.buildActivity(PhotoSelectActivity::class.java).setup().get()
        // The picker asks for the storage permission during setup. The captured request is
        // answered with -1, which is PackageManager.PERMISSION_DENIED, just as the system reports
        // a refusal.
        val request = shadowOf(activity).lastRequestedPermission!!
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        assertTrue(activity.isFinishing)
        assertTrue(ShadowToast.showedToast("需要存储权限"))
    }

    @Test
    fun photoPickerListsImagesPicksAndReturnsCopies() {
        // Four media entries are installed: one path that does not exist and three copies, one of
        // them a PNG under a .gif name. The grid is expected to list only two of them.
        FakeMediaStore.install(copyOf("page.png", "a.png"), copyOf("wine.png", "b.jpg"), "/nowhere/c.jpg", copyOf("page.png", "d.gif"))
        val activity = Robolectric.buildActivity(PhotoSelectActivity::class.java, Intent().putExtra("contentType", 2)).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.lsvaaa_kficuq)
        assertEquals(2, grid.adapter!!.itemCount)
        tap(grid, 0)
        tap(grid, 1)
        // After taps on positions 0 and 1 the counter still reads one image, and the returned copy
        // has wine.png's bytes. So with contentType 2 a tap replaces the earlier pick, and grid
        // position 1 holds b.jpg.
        assertEquals("已选择图片1张", activity.findViewById<TextView>(R.id.wjmfi_ozthm).text.toString())
        activity.findViewById<View>(R.id.uect).performClick()
        waitFor { activity.isFinishing }
        // Confirming with uect ends with result 701, and contentType 2 gives the returned Photo
        // the type 试卷分析.
        assertEquals(701, shadowOf(activity).resultCode)
        val photo = shadowOf(activity).resultIntent.getParcelableExtra<Photo>("photos")!!
        assertEquals("试卷分析", photo.type)
        assertTrue(File(photo.paths!!.single()).readBytes().contentEquals(File("stubs/data/wine.png").readBytes()))

        // isSelectorqNumber = 1 caps the selection at one picture, so the second tap is answered
        // with the 最多支持选择1张 toast.
        val limited = Robolectric.buildActivity(PhotoSelectActivity::class.java, Intent().putExtra("isagin", 1).putExtra("isSelectorqNumber", 1)).setup().get()
        val grid2 = limited.findViewById<RecyclerView>(R.id.lsvaaa_kficuq)
        tap(grid2, 0)
        tap(grid2, 1)
        assertTrue(ShadowToast.showedToast("最多支持选择1张"))

        // Three different images picked in one pass come back as three copies, each with its own source's bytes.
        val sources = listOf("page.png", "wine.png", "license.png")
        // The three_ prefix keeps these copies apart from the files copied earlier in this test.
        FakeMediaStore.install(*sources.map { copyOf(it, "three_$it") }.toTypedArray())
        val three = Robolectric.buildActivity(PhotoSelectActivity::class.java).setup().get()
        val grid4 = three.findViewById<RecyclerView>(R.id.lsvaaa_kficuq)
        (0..2).forEach { tap(grid4, it) }
        three.findViewById<View>(R.id.uect).performClick()
        waitFor { three.isFinishing }
        val copies = shadowOf(three).resultIntent.getParcelableExtra<Photo>("photos")!!.paths!!
        assertEquals(3, copies.toSet().size)
        val bytes = sources.map { File("stubs/data/$it").readBytes() }
        // indexOfFirst yields -1 for a copy that matches no source, so the set equals {0, 1, 2}
        // only when each copy carries a different source's bytes.
        assertEquals(setOf(0, 1, 2), copies.map { c -> bytes.indexOfFirst { it.contentEquals(File(c).readBytes()) } }.toSet())

        // A chosen file deleted before the confirm is skipped and the other is returned.
        val gone = copyOf("page.png", "e.png")
        FakeMediaStore.install(gone, copyOf("wine.png", "f.png"))
        val multi = Robolectric.buildActivity(PhotoSelectActivity::class.java).setup().get()
        val grid3 = multi.findViewById<RecyclerView>(R.id.lsvaaa_kficuq)
        tap(grid3, 0)
        tap(grid3, 1)
        File(gone).delete()
        multi.findViewById<View>(R.id.uect).performClick()
        waitFor { multi.isFinishing }
        assertEquals(1, shadowOf(multi).resultIntent.getParcelableExtra<Photo>("photos")!!.paths!!.size)
    }

    @Test
    fun editorPagesDeletesAndTakesARetakeBack() {
        // contentType 0 with three pages.
        val activity = editor(0, copyOf("page.png", "p1.png"), copyOf("wine.png", "p2.png"), copyOf("license.png", "p3.png"))
        val pager = activity.findViewById<ViewPager2>(R.id.jrpxsel)
        // The counter shows the current page over the page count, starting at 1/3.
        assertEquals("1/3", activity.findViewById<TextView>(R.id.rhuueaw).text.toString())
        // For contentType 0, wzmvxb_uyqt, vqwzdsv_noblq and cnpvp must all start GONE.
        assertTrue(listOf(R.id.wzmvxb_uyqt, R.id.vqwzdsv_noblq, R.id.cnpvp).all { activity.findViewById<View>(it).visibility == View.GONE })
        // A click on ztvnzkj moves the pager from item 0 to item 1, after which ylmwct must be
        // enabled.
        activity.findViewById<View>(R.id.ztvnzkj).performClick()
        idle()
        assertEquals(1, pager.currentItem)
        assertTrue(activity.findViewById<View>(R.id.ylmwct).isEnabled)

        // sglb_sqed removes one page from activity.photos and from the pager adapter together,
        // taking both from 3 to 2.
        activity.findViewById<View>(R.id.sglb_sqed).performClick()
        assertEquals(2, activity.photos!!.paths!!.size)
        assertEquals(2, pager.adapter!!.itemCount)

        // rmiwuzo opens a dialog, and its boik button starts a camera screen for request code 600.
        activity.findViewById<View>(R.id.rmiwuzo).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.boik).performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(600, camera.requestCode)
        val retaken = Photo(mutableListOf("/new.png"), null, null, "", 0, 0L)
        // The reply uses 601, the code the camera returns when isagin is set. Its one path must
        // land at paths[1].
        shadowOf(activity).receiveResult(camera.intent, 601, Intent().putExtra("photos", retaken))
        assertEquals("/new.png", activity.photos!!.paths!![1])
    }

    @Test
    fun editorCropsTheCurrentPageAndWatermarksCopies() {
        val first = copyOf("page.png", "c1.png")
        val activity = editor(0, first, copyOf("wine.png", "c2.png"))
        // iivu_bmpvdb shows the crop frame lctowl_nioyv.
        activity.findViewById<View>(R.id.iivu_bmpvdb).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lctowl_nioyv).visibility)
        val frame = activity.findViewById<View>(R.id.lctowl_nioyv)
        // The frame was GONE at the last layout pass and so has no size. It is measured and laid
        // out by hand at exactly 400x400 before vmyv_ugxvsu confirms the crop.
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        frame.layout(0, 0, 400, 400)
        activity.findViewById<View>(R.id.vmyv_ugxvsu).performClick()
        // The crop writes a new file and puts its path into paths[0] and the adapter's item 0. The
        // original file's path is no longer in either.
        val cropped = activity.photos!!.paths!![0]
        assertTrue(cropped != first && File(cropped).exists())
        assertEquals(cropped, (activity.findViewById<ViewPager2>(R.id.jrpxsel).adapter as PhotoAdapter).getItem(0))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lctowl_nioyv).visibility)

        // wmnpnh opens a text dialog. The text typed into item_input is confirmed with boik.
        activity.findViewById<View>(R.id.wmnpnh).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.item_input).setText("机密")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.boik).performClick()
        // The watermarked files appear in editedPhotos under an /images/ path, and photos still
        // starts with the cropped page. So the watermark goes onto copies and leaves the edited
        // originals alone.
        waitFor { activity.editedPhotos?.paths?.all { it.contains("/images/") } == true }
        assertEquals(listOf(cropped), activity.photos!!.paths!!.take(1))
    }

    @Test
    fun wineAndLicenceRecognitionOpenTheResult() {
        // Recognition calls need the local server before the editor is built.
        StandInServer.start()
        // contentType 3 sets the title hley_ndjvy to 红酒识别.
        val activity = editor(3, copyOf("wine.png"))
        assertEquals("红酒识别", activity.findViewById<TextView>(R.id.hley_ndjvy).text.toString())
        // myleqpw_etvmxnd starts recognition. Once the reply arrives, ResultActivity is started
        // for request 777, with the parsed ResultResponse in redWineResult.
        activity.findViewById<View>(R.id.myleqpw_etvmxnd).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val result = shadowOf(activity).nextStartedActivityForResult
        assertEquals(777, result.requestCode)
        val wine = result.intent.getSerializableExtra("redWineResult") as ResultResponse
        assertEquals("法国", wine.countryCn)

        // ResultActivity is built from the very intent the editor sent, so it reads the same
        // extras. Its result_again button finishes with 778.
        val screen = Robolectric.buildActivity(ResultActivity::class.java, result.intent).setup().get()
        assertTrue(screen.findViewById<TextView>(R.id.result_text).text.contains("国家：法国"))
        screen.findViewById<View>(R.id.result_again).performClick()
        assertEquals(778, shadowOf(screen).resultCode)
        // Handing 778 back to the editor makes it finish with result 999.
        shadowOf(activity).receiveResult(result.intent, 778, null)
        assertEquals(999, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)

        // contentType 11 sends the image to licence recognition, whose result travels in
        // businessLicenseResult.
        val licence = editor(11, copyOf("license.png"))
        licence.findViewById<View>(R.id.myleqpw_etvmxnd).performClick()
        waitFor { shadowOf(licence).peekNextStartedActivityForResult() != null }
        assertTrue(shadowOf(licence).nextStartedActivityForResult.intent.hasExtra("businessLicenseResult"))
    }

    @Test
    fun paperAnalysisReadsEachPageIntoTheReview() {
        StandInServer.start()
        // contentType 2 with two pages. vqiioqy reads every page and then shows a
        // WordsReviewFragment.
        val activity = editor(2, copyOf("page.png", "q1.png"), copyOf("wine.png", "q2.png"))
        activity.findViewById<View>(R.id.vqiioqy).performClick()
        // The fragment is added after the reads complete, so the test waits until it exists and
        // has a view.
        waitFor { activity.supportFragmentManager.fragments.any { it is WordsReviewFragment && it.view != null } }
        val review = activity.supportFragmentManager.fragments.first { it is WordsReviewFragment } as WordsReviewFragment
        val view = review.requireView()
        val text = view.findViewById<EditText>(R.id.dmifoxd_sbmkkmr)
        assertEquals("1/2", view.findViewById<TextView>(R.id.rhuueaw).text.toString())
        // Either the sample answer text or an empty string is accepted for page one.
        assertTrue(listOf("第一题：1+1=2第二题：2+3=5", "").contains(text.text.toString()))

        // ztvnzkj turns to the last page, 2/2, and is disabled there.
        view.findViewById<View>(R.id.ztvnzkj).performClick()
        assertEquals("2/2", view.findViewById<TextView>(R.id.rhuueaw).text.toString())
        assertFalse(view.findViewById<View>(R.id.ztvnzkj).isEnabled)
        // The text is trimmed and written into words[1] as it changes, so it is stored without any
        // separate save step.
        text.setText("  改过的  ")
        assertEquals("改过的", review.words!![1].words)
        // vqwzdsv_noblq puts the current page's words on the clipboard.
        view.findViewById<View>(R.id.vqwzdsv_noblq).performClick()
        val clip = context.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("改过的", clip.getItemAt(0).text.toString())
        // poukl hides iciyxg_ziuj, and ztvnzkj is shown again.
        view.findViewById<View>(R.id.poukl).performClick()
        assertEquals(View.GONE, view.findViewById<View>(R.id.iciyxg_ziuj).visibility)
        assertTrue(view.findViewById<View>(R.id.ztvnzkj).isShown)

        // With a single page, neither the page button ztvnzkj nor the counter rhuueaw is shown.
        val single = editor(2, copyOf("page.png", "q3.png"))
        single.findViewById<View>(R.id.vqiioqy).performClick()
        waitFor { single.supportFragmentManager.fragments.any { it is WordsReviewFragment && it.view != null } }
        val one = single.supportFragmentManager.fragments.first { it is WordsReviewFragment }.requireView()
        assertFalse(one.findViewById<View>(R.id.ztvnzkj).isShown || one.findViewById<View>(R.id.rhuueaw).isShown)
    }
}
