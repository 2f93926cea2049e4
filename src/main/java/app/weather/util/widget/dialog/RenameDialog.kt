/*
 * An InputDialog prefilled with the current name and capped at 50 characters. Confirm hands the
 * trimmed text to the listener, if one is set.
 */
package app.weather.util.widget.dialog

import android.content.Context
import app.ui.dialog.InputDialog

class RenameDialog(context: Context, title: String, hint: String, current: String?) :
    InputDialog(context, title, hint, current, 50) {
    interface Listener {
        fun onConfirm(content: String)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onSubmit(text: String) {
        listener?.onConfirm(text)
    }
}
