/*
 * Wraps the hook sequence: viewModel is assigned before any hook runs, so none of them meets an
 * uninitialised lateinit, and observeData runs after the listeners are set.
 */
package com.weather.app.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.jalvalia.tabs.base.BaseActivity

/**
 * A BaseActivity with a view model, created before the views; observeData runs after the hooks.
 */
abstract class BaseVmActivity<VM : ViewModel> : BaseActivity() {
    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    open fun observeData() {}

    override fun onLayoutReady(savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        super.onLayoutReady(savedInstanceState)
        observeData()
    }
}
