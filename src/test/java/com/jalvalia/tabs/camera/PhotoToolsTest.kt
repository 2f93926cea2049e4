/*
 * Tests the photo tools: WardrobePickActivity's grid and 50-image limit, PreviewActivity,
 * PhotoPreviewActivity's rename, save, share and edit actions, and the tab entries that open each
 * screen. images copies one stub PNG into numbered files, and FakeMediaStore.install makes exactly
 * those paths the device's images, so the grid reflects what was installed. tap lays out a very
 * tall list and clicks either the row itself or a child view with the given id. Image and camera
 * permissions are granted before every test.
 */
package com.jalvalia.tabs.camera

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.service.FakeMediaStore
import com.jalvalia.smngsg.airquality.AirQualityActivity
import com.jalvalia.smngsg.wajnefsefraeae.city.CityManageActivity
import com.jalvalia.tabs.MainActivity
import com.jalvalia.tabs.photo.bean.Photo
import com.jalvalia.tabs.ui.PhotoPreviewActivity
import com.jalvalia.tabs.ui.PhotoPreviewActivity2
import com.jalvalia.tabs.ui.PhotoSelectActivity
import com.tj.weather.cool.R
import com.tj.weather.cool.idle
import com.weather.home.PermissionSettingsActivity
import com.weather.home.PrivacyAgreementActivity
import org.junit.Assert.assertEquals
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhotoToolsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * By default the files go into my.album under the JVM temp directory. copyTo with overwrite
     * true lets repeated runs reuse the same names.
     */
    private fun images(count: Int, dir: File = File(System.getProperty("java.io.tmpdir"), "my.album")): List<String> {
        dir.mkdirs()
        // For count 3 this returns the absolute paths of img1.png, img2.png and img3.png.
        return (1..count).map { i -> File(dir, "img$i.png").also { File("stubs/data/page.png").copyTo(it, true) }.absolutePath }
    }

    private fun tap(list: RecyclerView, position: Int, id: Int) {
        list.measure(0, 0)
        // A height of 40000 px lets every row of a 52-item grid bind, so any position used below
        // has a holder.
        list.layout(0, 0, 600, 40000)
        // If the row view itself has the id it is clicked; otherwise its child with that id is
        // clicked.
        list.findViewHolderForAdapterPosition(position)!!.itemView.let { if (it.id == id) it else it.findViewById(id) }.performClick()
    }

    @Before
    fun grant() = shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)

    @Test
    fun wardrobePickSelectsRefusesPastFiftyAndPreviews() {
        FakeMediaStore.install(*images(51).toTypedArray())
        val activity = Robolectric.buildActivity(WardrobePickActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.lrck)
        // 51 images give 52 items. Position 0 is the extra item, and tapping it starts a screen
        // for result with request code 7008.
        assertEquals(52, grid.adapter!!.itemCount)
        tap(grid, 1, R.id.qjdszzg_qptxmwjr)
        tap(grid, 2, R.id.qjdszzg_qptxmwjr)
        assertEquals("2", activity.findViewById<TextView>(R.id.tustuoq_jlxepw).text.toString())
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.mhposps_bssu).adapter!!.itemCount)
        tap(grid, 0, R.id.hmngpdnu)
        assertEquals(7008, shadowOf(activity).nextStartedActivityForResult.requestCode)
        // Clearing the recorded starts makes the next nextStartedActivity the preview.
        shadowOf(activity).clearNextStartedActivities()

        activity.findViewById<View>(R.id.qxcwpyc_oxqx).performClick()
        // The preview starts only after the main looper runs 1200 ms. Its imageUriList carries the
        // two chosen paths.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(2, preview.getStringArrayListExtra("imageUriList")!!.size)
        val shown = Robolectric.buildActivity(PreviewActivity::class.java, preview).setup().get()
        // The preview title shows the current image out of the total, 1/2.
        assertEquals("1/2", shown.findViewById<TextView>(R.id.hley_ndjvy).text.toString())

        val many = Robolectric.buildActivity(WardrobePickActivity::class.java).setup().get()
        val manyGrid = many.findViewById<RecyclerView>(R.id.lrck)
        (1..51).forEach { tap(manyGrid, it, R.id.qjdszzg_qptxmwjr) }
        many.findViewById<View>(R.id.qxcwpyc_oxqx).performClick()
        assertTrue(ShadowToast.showedToast("图片不能超过50张"))
    }

    @Test
    fun wardrobeSelectionOutlivesAReload() {
        val paths = images(3)
        FakeMediaStore.install(*paths.toTypedArray())
        val controller = Robolectric.buildActivity(WardrobePickActivity::class.java).setup()
        val activity = controller.get()
        val grid = activity.findViewById<RecyclerView>(R.id.lrck)
        tap(grid, 1, R.id.qjdszzg_qptxmwjr)
        tap(grid, 2, R.id.qjdszzg_qptxmwjr)
        val count = activity.findViewById<TextView>(R.id.tustuoq_jlxepw)

        // The first chosen image leaves the store; the other stays chosen after the reload.
        FakeMediaStore.install(*paths.dropLast(1).toTypedArray())
        // Restarting reloads the grid from the store. A tap at position 1 then leaves the counter
        // at 1, and deleting the strip's only row brings it to 0.
        controller.pause().stop().restart().resume()
        tap(grid, 1, R.id.qjdszzg_qptxmwjr)
        assertEquals("1", count.text.toString())
        tap(activity.findViewById(R.id.mhposps_bssu), 0, R.id.item_delete)
        assertEquals("0", count.text.toString())
    }

    @Test
    fun savedScanRenamesSavesSharesAndEdits() {
        FakeMediaStore.install()
        // The scan's images are stored in the app cache directory, under images.
        val paths = images(2, File(context.cacheDir, "images"))
        // The first argument carries the image paths; 扫描1 is the title shown on screen.
        val photo = Photo(paths.toMutableList(), "文档扫描", "扫描1", "", 0, 0L)
        val activity = Robolectric.buildActivity(PhotoPreviewActivity::class.java, Intent().putExtra("photos", photo)).setup().get()
        assertEquals("扫描1", activity.findViewById<TextView>(R.id.hley_ndjvy).text.toString())
        // rhuueaw shows the number of images, 2.
        assertEquals("2", activity.findViewById<TextView>(R.id.rhuueaw).text.toString())

        activity.findViewById<View>(R.id.hley_ndjvy).performClick()
        // Confirming an empty name is ignored, and the title stays 扫描1.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.item_input).setText("")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.boik).performClick()
        assertEquals("扫描1", activity.findViewById<TextView>(R.id.hley_ndjvy).text.toString())
        activity.findViewById<View>(R.id.hley_ndjvy).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.item_input).setText("合同")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.boik).performClick()
        assertEquals("合同", activity.findViewById<TextView>(R.id.hley_ndjvy).text.toString())

        activity.findViewById<View>(R.id.lepec).performClick()
        assertTrue(ShadowToast.showedToast("保存成功"))
        // Saving inserts one media row per image, each with mime_type image/png.
        assertEquals(listOf("image/png", "image/png"), FakeMediaStore.inserted.map { it.getAsString("mime_type") })
        activity.findViewById<View>(R.id.awdhkeg_snuhb).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // Sharing starts a chooser whose wrapped intent is ACTION_SEND_MULTIPLE.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        activity.findViewById<View>(R.id.uzlymxq).performClick()
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoPreviewActivity2::class.java.name, editor.component!!.className)
        // Editing opens PhotoPreviewActivity2 and finishes this screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tabsOpenTheirScreens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // open clicks a tab, idles so the tab's view exists, clicks the entry and returns the
        // intent the main activity started.
        fun open(tab: Int, entry: Int): Intent {
            main.findViewById<View>(tab).performClick()
            idle()
            main.findViewById<View>(entry).performClick()
            return shadowOf(main).nextStartedActivity
        }
        val scan = open(R.id.nhnf, R.id.tool_wine)
        assertEquals(PhotoSelectActivity::class.java.name, scan.component!!.className)
        // The scan entry passes contentType 3; the 0 default would show that the extra was
        // missing.
        assertEquals(3, scan.getIntExtra("contentType", 0))
        assertEquals(ComicCameraActivity::class.java.name, open(R.id.noxuhyp_ianitw, R.id.tool_camera).component!!.className)
        assertEquals(WardrobePickActivity::class.java.name, open(R.id.noxuhyp_ianitw, R.id.tool_gallery).component!!.className)
        // The last tab's four entries each open their own screen.
        listOf(
            R.id.entry_cities to CityManageActivity::class.java, R.id.entry_air to AirQualityActivity::class.java,
            R.id.entry_permissions to PermissionSettingsActivity::class.java, R.id.entry_privacy to PrivacyAgreementActivity::class.java
        ).forEach { (entry, screen) -> assertEquals(screen.name, open(R.id.buxrw_awyxt, entry).component!!.className) }
    }
}
