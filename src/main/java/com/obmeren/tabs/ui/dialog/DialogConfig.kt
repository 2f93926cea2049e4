/*
 * Shows progress counts pushed in by updateProgress. The counts are kept in fields, so values sent
 * before the view exists are drawn by render once onViewCreated runs.
 */
package com.obmeren.tabs.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tj.weather.cool.R

/** The progress dialog of the photo work: "n/total" and a bar. */
class DialogConfig(private val activity: Activity? = null) : DialogFragment() {
    private var progress = 0
    private var total = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The user can't dismiss it; it stays open until code closes it.
        isCancelable = false
        render()
    }

    fun show(manager: FragmentManager) {
        if (!isAdded) show(manager, "DialogConfig")
    }

    fun updateProgress(progress: Int, total: Int) {
        this.progress = progress
        this.total = total
        render()
    }

    private fun render() {
        val view = view ?: return
        // With total 0 only the plain label shows; with progress 2 and total 5 it reads 正在处理 2/5.
        view.findViewById<TextView>(R.id.item_status).text = if (total > 0) "正在处理 $progress/$total" else "正在处理"
        view.findViewById<ProgressBar>(R.id.item_progress).apply {
            // max is at least 1, so a zero total still gives a valid bar.
            max = total.coerceAtLeast(1)
            setProgress(progress)
        }
    }
}
