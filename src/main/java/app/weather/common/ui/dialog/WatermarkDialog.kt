/*
 * Collects the watermark text through InputDialog, starting from an empty field, and hands it to
 * the listener set by setOnContentSubmitListener.
 */
package app.weather.common.ui.dialog

import android.content.Context
import app.ui.dialog.InputDialog

/** The watermark text, 30 characters at most; empty removes the watermark. */
class WatermarkDialog(context: Context, title: String, hint: String) : InputDialog(context, title, hint, null, 30) {
    interface OnContentSubmitListener {
        fun onContentSubmitted(content: String)
    }

    private var onContentSubmitListener: OnContentSubmitListener? = null

    fun setOnContentSubmitListener(listener: OnContentSubmitListener) {
        onContentSubmitListener = listener
    }

    override fun onSubmit(text: String) {
        // With no listener set, confirming just closes the dialog.
        onContentSubmitListener?.onContentSubmitted(text)
    }
}
