/*
 * Plain data for notes and their pictures, plus the callback told after a save.
 * NotebookDataManager stores lists of NotebookBean with Gson.
 */
package core.notebook.data.model

/** A picture from the app's own set, by its drawable. */
class PictureBean(private val resId: Int) {
    fun getResId(): Int = resId
}

/** Told when a note was saved ("add"). */
interface OnSavedCallback {
    fun onSaved(type: String)
}

/** A note: its page number (0 for a new one), title, content and picture. */
class NotebookBean {
    /**
     * Gson reads and writes these private fields by name. Renaming one means notes saved earlier
     * no longer fill it.
     */
    private var pageIndex = 0
    private var pageIds: IntArray? = null
    private var title: String? = null
    private var content: String? = null
    private var picture: PictureBean? = null

    fun getPageIndex() = pageIndex
    fun setPageIndex(value: Int) { pageIndex = value }
    fun getPageIds() = pageIds
    fun setPageIds(value: IntArray?) { pageIds = value }
    fun getTitle() = title
    fun setTitle(value: String?) { title = value }
    fun getContent() = content
    fun setContent(value: String?) { content = value }
    fun getPicture() = picture
    fun setPicture(value: PictureBean?) { picture = value }
}
