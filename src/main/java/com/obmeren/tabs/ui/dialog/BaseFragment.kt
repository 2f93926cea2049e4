/*
 * Builds dialogs as DialogFragments that inflate getLayoutId, hand the new view to the
 * onActivityCreated hook, and fill the screen whenever they start.
 */
package com.obmeren.tabs.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A full-width dialog fragment of getLayoutId; onActivityCreated gets the view once it exists. */
abstract class BaseFragment : DialogFragment() {
    abstract fun getLayoutId(): Int

    open fun onActivityCreated(view: View, savedInstanceState: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onActivityCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog and its window exist, and reapplied on every start.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun show(manager: FragmentManager) {
        // Calling this again while the fragment is already added does nothing; the class's simple
        // name serves as the tag.
        if (!isAdded) show(manager, javaClass.simpleName)
    }
}
