/*
 * Shows locating progress pushed in by updateState. state and place are kept in fields so render
 * can redraw them whenever the view exists.
 */
package com.weather.app.ui.city.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tj.weather.cool.R

/**
 * The locating dialog: state 1 locating, 2 located (with the place), 3 failed. It closes itself
 * a second after the outcome.
 */
class LoadingDialogFragment : DialogFragment() {
    private var state = 1
    private var place: String? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        render()
    }

    override fun onStart() {
        super.onStart()
        // Every start, including a return from the background, resets to the locating text and
        // replaces any outcome set earlier.
        state = 1
        place = null
        render()
    }

    fun updateState(state: Int, place: String? = null) {
        this.state = state
        this.place = place
        render()
        // No dismissal is posted for state 1, and isAdded keeps a late dismissal from running
        // after the fragment is gone.
        if (state != 1) handler.postDelayed({ if (isAdded) dismissAllowingStateLoss() }, 1000)
    }

    private fun render() {
        val view = view ?: return
        view.findViewById<TextView>(R.id.item_status).text = when (state) {
            // With a place set, the text reads 定位成功： followed by the place; without one, it reads
            // just 定位成功.
            2 -> "定位成功" + (place?.let { "：$it" } ?: "")
            3 -> "定位失败"
            else -> "正在定位…"
        }
        view.findViewById<ProgressBar>(R.id.item_progress).visibility = if (state == 1) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending dismissal so none runs after the view is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
