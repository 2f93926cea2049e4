/*
 * Gives tab fragments two hooks: initView runs each time the view is created, right after
 * inflation, and onFirstShow runs on this instance's first onResume only.
 */
package com.weather.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId, calls initView once the view exists and onFirstShow on the first resume.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Kept on the fragment rather than the view, so a rebuilt view does not make onFirstShow run
     * again.
     */
    private var shown = false

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun onFirstShow() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        if (!shown) {
            shown = true
            onFirstShow()
        }
    }
}
