package core.feature.util

import app.location.util.ToastHelper

/** The page number of the note saved last; a new note takes the next one. */
fun getCurrentNotebookPageNo(): Int = ToastHelper.getInt("notebook_page_no")

fun setCurrentNotebookPageNo(pageNo: Int) = ToastHelper.putInt("notebook_page_no", pageNo)
