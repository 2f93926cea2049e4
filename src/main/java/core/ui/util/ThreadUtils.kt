/*
 * Runs a block on an activity's main thread. It runs at once if already on that thread, and is
 * otherwise posted to it.
 */
package core.ui.util

import android.app.Activity

object ThreadUtils {
    /** Runs the block on the activity's main thread. */
    fun launch(activity: Activity, block: () -> Unit) {
        activity.runOnUiThread(block)
    }
}
