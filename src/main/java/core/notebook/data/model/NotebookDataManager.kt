/*
 * Keeps all notes as one JSON array under notebook_list. Every save reads the whole list, changes
 * it and writes all of it back.
 */
package core.notebook.data.model

import app.location.util.PrefsUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The saved notes, kept as JSON in the app's store, in page order. */
object NotebookDataManager {
    private const val KEY = "notebook_list"

    fun getNotebookList(): MutableList<NotebookBean> {
        val json = PrefsUtils.getString(KEY)
        if (json.isEmpty()) return ArrayList()
        // The TypeToken keeps the element type, so Gson builds NotebookBean objects rather than
        // maps.
        return Gson().fromJson(json, object : TypeToken<ArrayList<NotebookBean>>() {}.type)
    }

    /** Replaces the note of the same page, or adds it. */
    fun saveNotebook(notebook: NotebookBean) {
        val list = getNotebookList()
        // Only the first note with the same page index is replaced.
        val index = list.indexOfFirst { it.getPageIndex() == notebook.getPageIndex() }
        if (index >= 0) list[index] = notebook else list.add(notebook)
        // sortBy is stable, so notes with equal indexes keep their order.
        list.sortBy { it.getPageIndex() }
        PrefsUtils.putString(KEY, Gson().toJson(list))
    }
}
