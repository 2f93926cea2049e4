/*
 * Drives the notebook through the real main activity under Robolectric. openEditor switches to the
 * notes tab, then taps either the tab action for a new note or a list row for an existing one. It
 * builds NotebookEditActivity from the intent that the main activity recorded. Each test follows
 * the same order: openEditor, fill, click zfcd, then idle() so the save completes before it is
 * checked. Results are read back through NotebookDataManager and getCurrentNotebookPageNo.
 */
package com.app.tabs.notebook

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.jalvalia.tabs.MainActivity
import com.tj.weather.cool.R
import com.tj.weather.cool.idle
import core.feature.util.getCurrentNotebookPageNo
import core.notebook.data.model.NotebookDataManager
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotebookTest {
    /**
     * Grants the image and camera permissions to the application before every test, so checks for
     * these two permissions pass throughout.
     */
    @Before
    fun grant() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)

    /** Opens the editor the way the notes tab does, for the note at that list position (-1: new). */
    private fun openEditor(main: MainActivity, position: Int): NotebookEditActivity {
        main.findViewById<View>(R.id.xvorc_haogg).performClick()
        idle()
        // The notes tab is found by type among all fragments; first throws when none is a
        // TipsFragment, which fails the test at once.
        val tab = main.supportFragmentManager.fragments.first { it is TipsFragment }.requireView()
        if (position < 0) {
            tab.findViewById<View>(R.id.tab_action).performClick()
        } else {
            val list = tab.findViewById<RecyclerView>(R.id.tab_list)
            // A RecyclerView binds no view holders until it is measured and laid out. Without this
            // step findViewHolderForAdapterPosition returns null and the !! throws.
            list.measure(0, 0); list.layout(0, 0, 600, 1200)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        // Robolectric does not launch started activities itself. The recorded intent is replayed
        // into a new controller so its extras, such as the chosen note, reach the editor.
        val started = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(NotebookEditActivity::class.java, started).setup().get()
    }

    private fun fill(editor: NotebookEditActivity, title: String, content: String) {
        editor.findViewById<EditText>(R.id.boqjdsw).setText(title)
        editor.findViewById<EditText>(R.id.qpuc_pnltm).setText(content)
    }

    @Test
    fun newNotesAreNumberedAndListedAndEditsKeepTheirPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val first = openEditor(main, -1)
        // zfcd starts disabled and becomes enabled only once both fields hold text.
        assertFalse(first.findViewById<View>(R.id.zfcd).isEnabled)
        fill(first, "周末", "带伞")
        assertTrue(first.findViewById<View>(R.id.zfcd).isEnabled)
        first.findViewById<View>(R.id.zfcd).performClick()
        idle()
        // Saving finishes the editor, and the first note gets page number 1.
        assertTrue(first.isFinishing)
        assertEquals(1, getCurrentNotebookPageNo())

        val second = openEditor(main, -1)
        fill(second, "周一", "上班")
        second.findViewById<View>(R.id.zfcd).performClick()
        idle()
        // Page numbers follow creation order, here 1 then 2.
        assertEquals(listOf(1, 2), NotebookDataManager.getNotebookList().map { it.getPageIndex() })
        val tab = main.supportFragmentManager.fragments.first { it is TipsFragment }.requireView()
        assertEquals(2, tab.findViewById<RecyclerView>(R.id.tab_list).adapter!!.itemCount)

        // Position 0 holds the first note created, 周末, so the list shows the oldest note first.
        val edit = openEditor(main, 0)
        assertEquals("周末", edit.findViewById<EditText>(R.id.boqjdsw).text.toString())
        edit.findViewById<EditText>(R.id.qpuc_pnltm).setText("带伞和外套")
        edit.findViewById<View>(R.id.xylnp).performClick()
        idle()
        // Clicking xylnp shows NotebookPictureDialog under the tag notebookPictureDialog. Its root
        // view is itself the RecyclerView of pictures.
        val picker = edit.supportFragmentManager.findFragmentByTag("notebookPictureDialog") as NotebookPictureDialog
        val pictures = picker.requireView() as RecyclerView
        pictures.measure(0, 0); pictures.layout(0, 0, 600, 600)
        // Picking position 1 attaches the picture whose resource is weather_cloudy and makes
        // pdjh_asbl visible.
        pictures.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.pdjh_asbl).visibility)
        edit.findViewById<View>(R.id.zfcd).performClick()
        idle()
        val saved = NotebookDataManager.getNotebookList()
        assertEquals(2, saved.size)
        assertEquals("带伞和外套", saved[0].getContent())
        // The edited note keeps its own page index, and getCurrentNotebookPageNo stays at 2, the
        // highest number given so far.
        assertEquals(2, getCurrentNotebookPageNo())
        assertEquals(R.drawable.weather_cloudy, saved[0].getPicture()!!.getResId())

        val third = openEditor(main, -1)
        fill(third, "周二", "开会")
        third.findViewById<View>(R.id.zfcd).performClick()
        idle()
        // The next new note gets 3, so editing never consumes or reuses a number.
        assertEquals(listOf(1, 2, 3), NotebookDataManager.getNotebookList().map { it.getPageIndex() })
    }

    @Test
    fun emptyTitleOrContentIsRefused() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val noTitle = openEditor(main, -1)
        fill(noTitle, "", "内容")
        noTitle.findViewById<View>(R.id.zfcd).performClick()
        // showedToast matches the exact text. Neither refused save stores anything, which the
        // final assertion confirms.
        assertTrue(ShadowToast.showedToast("请编辑云签标题"))
        val noContent = openEditor(main, -1)
        fill(noContent, "标题", "")
        noContent.findViewById<View>(R.id.zfcd).performClick()
        assertTrue(ShadowToast.showedToast("请编辑云签内容"))
        assertTrue(NotebookDataManager.getNotebookList().isEmpty())
    }
}
