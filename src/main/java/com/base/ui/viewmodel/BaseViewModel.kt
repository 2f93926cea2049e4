/*
 * Base for view models, giving launchCall a scope that lasts until onCleared cancels it.
 * SupervisorJob keeps one failed call from cancelling the others. CancellationException is
 * rethrown so that cancellation still stops the coroutine.
 */
package com.base.ui.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Calls run on the main thread, so results may be set on LiveData directly; a failure ends
    // the call without reaching the screen.
    fun launchCall(block: suspend CoroutineScope.() -> Unit): Job = scope.launch {
        try {
            block()
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
