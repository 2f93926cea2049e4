/*
 * A DialogFragment with a title, a message and two buttons. Subclasses decide what each button
 * does, and the base closes the dialog after the subclass's handler has run.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tj.weather.cool.R

/** A titled message with two choices; either one closes the dialog. */
abstract class ChoiceDialogFragment(
    private val title: String,
    private val message: String,
    private val leftText: String,
    private val rightText: String
) : DialogFragment() {
    abstract fun onLeft()

    abstract fun onRight()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_confirm_stk, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are filled in onViewCreated, once the layout is inflated, so findViewById looks
        // inside that layout.
        view.findViewById<TextView>(R.id.hley_ndjvy).text = title
        view.findViewById<TextView>(R.id.insp_efldlqj).text = message
        view.findViewById<TextView>(R.id.japp_cnwhc).apply {
            text = leftText
            // The handler runs before dismiss, so it acts while the dialog is still showing.
            setOnClickListener { onLeft(); dismiss() }
        }
        view.findViewById<TextView>(R.id.boik).apply {
            text = rightText
            setOnClickListener { onRight(); dismiss() }
        }
    }
}
