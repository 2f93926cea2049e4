/*
 * Shows a dialog built from fragment_tip_dialog whose text view displays the string resource in
 * messageResId, or R.string.weather25 when that property is null.
 */
package com.jalvalia.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tj.weather.cool.R

class TipDialogFragment : DialogFragment() {
    /**
     * Must be set before the view is created. It is a plain field and not stored in arguments, so
     * a dialog recreated by the system starts with null and shows the fallback text.
     */
    var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_tip_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val infoTextView = requireView().findViewById<TextView>(R.id.jqupj_ygsf)
        infoTextView.text = getString(messageResId ?: R.string.weather25)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
