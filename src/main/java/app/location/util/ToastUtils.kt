/*
 * Short toasts on the application context. show and showShort are the same call, and null or empty
 * messages are dropped.
 */
package app.location.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.app.core.AppContextHolder

object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    // Toasts may be asked for from any thread; they are shown on the main thread.
    fun showToast(message: String?) {
        if (message.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show()
        } else {
            // The posted call goes through showToast again, now on the main looper, so it takes
            // the first branch.
            mainHandler.post { showToast(message) }
        }
    }

    fun show(message: String?) = showToast(message)

    fun showShort(message: String?) = showToast(message)
}
