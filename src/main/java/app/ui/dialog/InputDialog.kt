/*
 * Extends BaseDialog with a title, a one-line field limited to maxLength characters, and cancel
 * and confirm buttons. Subclasses receive the text in onSubmit.
 */
package app.ui.dialog

import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.tj.weather.cool.R

/** A titled one-line input with cancel and confirm; confirm hands on the trimmed text. */
abstract class InputDialog(
    context: Context,
    private val title: String,
    private val hint: String,
    private val initial: String?,
    private val maxLength: Int
) : BaseDialog(context) {
    abstract fun onSubmit(text: String)

    override fun getLayoutId() = R.layout.dialog_input

    override fun setupViews() {
        findViewById<TextView>(R.id.hley_ndjvy).text = title
        val input = findViewById<EditText>(R.id.item_input)
        input.hint = hint
        // LengthFilter stops typing or pasting past maxLength characters.
        input.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        input.setText(initial ?: "")
        // Cancel only closes the dialog; onSubmit is not called.
        findViewById<TextView>(R.id.japp_cnwhc).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.boik).setOnClickListener {
            // Surrounding spaces are trimmed, so input of only spaces arrives as "". The dialog
            // closes after onSubmit returns.
            onSubmit(input.text.toString().trim())
            dismiss()
        }
    }
}
