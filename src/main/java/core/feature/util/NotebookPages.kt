/*
 * Reads and writes one integer in the app's store. The setter overwrites the previous value.
 */
package core.feature.util

import app.location.util.PrefsUtils

/** The page number of the note saved last; a new note takes the next one. */
fun getCurrentNotebookPageNo(): Int = PrefsUtils.getInt("notebook_page_no")

fun setCurrentNotebookPageNo(pageNo: Int) = PrefsUtils.putInt("notebook_page_no", pageNo)
