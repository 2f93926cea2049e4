/*
 * Runs every activity's startup in one fixed order: onCreate sets the content view, then
 * onLayoutReady calls the three hooks, so every hook can already find its views.
 */
package com.jalvalia.tabs.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout, then calls the hooks in order: initView, initData, initListeners.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        onLayoutReady(savedInstanceState)
    }

    /**
     * Open so that a subclass can wrap the hook sequence with steps of its own.
     */
    internal open fun onLayoutReady(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
        initListeners()
    }
}
