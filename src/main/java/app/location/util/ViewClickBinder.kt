/*
 * Binds throttled click handlers to views through RxBinding click streams and passes each accepted
 * click to a ClickHandler. bindClick uses a fixed two-second window, while bindClickWithInterval
 * takes the window length in seconds.
 */
package app.location.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object ViewClickBinder {
    fun interface ClickHandler {
        fun execute()
    }

    private fun dispatchLong(onEvent: ClickHandler, void: Void?) {
        onEvent.execute()
    }

    private fun dispatchClick(onEvent: ClickHandler, void: Void?) {
        onEvent.execute()
    }

    // 两秒内只响应第一次点击
    fun bindClick(view: View, onEvent: ClickHandler) {
        RxView.clicks(view)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { dispatchClick(onEvent, it) }
    }

    // 指定秒数内只响应第一次点击
    fun bindClickWithInterval(view: View, onEvent: ClickHandler, seconds: Long) {
        // With seconds = 3, clicks at 0 s, 1 s and 2.5 s fire the handler once, and a click at 3.1
        // s fires it again.
        RxView.clicks(view)
            .throttleFirst(seconds, TimeUnit.SECONDS)
            .subscribe { dispatchLong(onEvent, it) }
    }
}
